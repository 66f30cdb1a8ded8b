package com.torlaria.block;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.world.WeatherQuery;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin layer of weather residue. It needs a solid top face beneath it, and a random tick
 * removes it once the weather of its cell clears it away.
 */
public abstract class LayerBlock extends Block {

    private final VoxelShape shape;

    protected LayerBlock(BlockBehaviour.Properties properties, double height) {
        super(properties);
        this.shape = Block.box(0, 0, 0, 16, height, 16);
    }

    /** Whether the weather of this cell clears the layer away. */
    protected abstract boolean clearedBy(AtmosCell cell, ServerLevel level, BlockPos pos);

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Losing the support below removes the layer without a drop.
        return direction == Direction.DOWN && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        AtmosCell cell = WeatherQuery.cellAt(level, pos);
        if (cell != null && clearedBy(cell, level, pos)) {
            level.removeBlock(pos, false);
        }
    }
}
