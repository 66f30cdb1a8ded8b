package com.torlaria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The radar dish. It has no behaviour of its own: a console below it finds it by block identity.
 */
public class RadarDishBlock extends Block {

    public static final MapCodec<RadarDishBlock> CODEC = simpleCodec(RadarDishBlock::new);

    /** The bowl sits on a short mount and does not fill the block. */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 10, 15);

    public RadarDishBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
