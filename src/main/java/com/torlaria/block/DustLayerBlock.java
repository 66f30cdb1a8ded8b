package com.torlaria.block;

import com.torlaria.atmosphere.AtmosCell;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Dust settled by a dust storm. Rain washes it away where it lies open to the sky.
 */
public class DustLayerBlock extends LayerBlock {

    public static final MapCodec<DustLayerBlock> CODEC = simpleCodec(DustLayerBlock::new);

    public DustLayerBlock(BlockBehaviour.Properties properties) {
        super(properties, 2);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected boolean clearedBy(AtmosCell cell, ServerLevel level, BlockPos pos) {
        return cell.precip.isLiquid() && level.canSeeSky(pos);
    }
}
