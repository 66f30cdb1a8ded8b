// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

/**
 * Render distance is fixed at 12, unlike the real option, which follows settings.
 */
public class Options {
	public boolean hideGui;
	public int getEffectiveRenderDistance() { return 12; }
}
