// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public class BlockHitResult {
	private final BlockPos blockPos;

	/**
	 * Drops the location, direction and inside flag, which Minecraft's keeps.
	 */
	public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) { this.blockPos = blockPos; }
	public BlockPos getBlockPos() { return blockPos; }
}
