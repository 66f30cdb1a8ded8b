// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.player;

public class Input {
	/**
	 * Only three of the real input flags exist here.
	 */
	public boolean up;
	public boolean jumping;
	public boolean shiftKeyDown;
}
