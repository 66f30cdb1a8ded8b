// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
	boolean setBlock(BlockPos pos, BlockState state, int flags);

	default boolean removeBlock(BlockPos pos, boolean isMoving) {
		// isMoving is ignored here; Minecraft adds flag 64 for it.
		return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
	}
}
