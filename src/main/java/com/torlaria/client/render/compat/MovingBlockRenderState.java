package com.torlaria.client.render.compat;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/// Minimal render state for a block drawn away from the grid (see
/// `SubmitNodeCollector#submitMovingBlock`).
public class MovingBlockRenderState {

    public BlockState blockState = Blocks.AIR.defaultBlockState();
}
