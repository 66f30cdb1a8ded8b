// Stand-in for Minecraft 1.21.1 (not the game's code): client options.
package net.minecraft.client;

public class Options {
	public boolean hideGui;
	public int getEffectiveRenderDistance() { return 12; }
}
