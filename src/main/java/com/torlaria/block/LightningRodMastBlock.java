package com.torlaria.block;

import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A lightning mast. Every placed mast is recorded in the level's atmosphere data, where storm
 * lightning looks for masts to strike.
 */
public class LightningRodMastBlock extends Block {

    public static final MapCodec<LightningRodMastBlock> CODEC = simpleCodec(LightningRodMastBlock::new);

    /** A thin 4x4 post of full height. */
    private static final VoxelShape SHAPE = Block.box(6, 0, 6, 10, 16, 10);

    public LightningRodMastBlock(BlockBehaviour.Properties properties) {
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

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The set is live and edits through it are not marked dirty, so the data is marked here.
        if (level instanceof ServerLevel serverLevel && !oldState.is(this)) {
            AtmosphereData data = AtmosphereManager.data(serverLevel);
            if (data.lightningMasts().add(pos.asLong())) {
                data.setDirty();
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (level instanceof ServerLevel serverLevel && !newState.is(this)) {
            AtmosphereData data = AtmosphereManager.data(serverLevel);
            if (data.lightningMasts().remove(pos.asLong())) {
                data.setDirty();
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
