// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen;

/**
 * Holds no noise or sampler state in this stub, and create takes no arguments, unlike Minecraft's,
 * which builds its state from noise settings and a seed.
 */
public final class RandomState {
	private RandomState() {}

	public static RandomState create() { return new RandomState(); }
}
