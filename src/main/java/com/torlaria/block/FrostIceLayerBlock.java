package com.torlaria.block;

import com.torlaria.atmosphere.AtmosCell;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A glaze of ice left by freezing rain. It melts away once the local air is above freezing.
 */
public class FrostIceLayerBlock extends LayerBlock {

    public static final MapCodec<FrostIceLayerBlock> CODEC = simpleCodec(FrostIceLayerBlock::new);

    public FrostIceLayerBlock(BlockBehaviour.Properties properties) {
        super(properties, 1);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected boolean clearedBy(AtmosCell cell, ServerLevel level, BlockPos pos) {
        return cell.temperature > 0.0F;
    }
}
