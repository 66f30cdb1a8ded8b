// Stand-in for Minecraft 1.21.1 (not the game's code): movement keys.
package net.minecraft.client.player;

public class Input {
	public boolean up;
	public boolean jumping;
	public boolean shiftKeyDown;
}
