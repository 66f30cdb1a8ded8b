// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen.blending;

/**
 * Carries no blending data in this stub, unlike Minecraft's Blender.
 */
public final class Blender {
	private static final Blender EMPTY = new Blender();

	public static Blender empty() { return EMPTY; }
}
