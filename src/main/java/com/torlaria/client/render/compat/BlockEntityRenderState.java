/*
 * Plain mutable holder for a block entity's position, block state and packed light, defaulting to
 * the origin and air.
 */
package com.torlaria.client.render.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/// Minimal render state filled by `StateBlockEntityRenderer#extractRenderState`.
public class BlockEntityRenderState {

    public BlockPos blockPos = BlockPos.ZERO;
    public BlockState blockState = Blocks.AIR.defaultBlockState();
    /**
     * StateBlockEntityRenderer overwrites this with the light argument on each render call.
     */
    public int lightCoords = 0xF000F0;
}
