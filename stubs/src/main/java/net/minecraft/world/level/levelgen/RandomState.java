// Stand-in for Minecraft 1.21.1 (not the game's code): generation noise (unused).
package net.minecraft.world.level.levelgen;

public final class RandomState {
	private RandomState() {}

	public static RandomState create() { return new RandomState(); }
}
