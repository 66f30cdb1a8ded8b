// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

public final class NoiseColumn {
	/**
	 * Drops its arguments; Minecraft keeps them.
	 */
	public NoiseColumn(int minY, BlockState[] column) {}
}
