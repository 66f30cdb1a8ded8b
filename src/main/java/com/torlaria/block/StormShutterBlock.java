/*
 * A shutter block with two state properties. FACING is fixed at placement and picks the side the
 * raised panel stands against. OPEN is flipped by right-click and switches between a 3-pixel floor
 * slab and a 3-pixel wall slab on the FACING side. One shape per state serves as the block's
 * outline.
 */
package com.torlaria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A metal storm shutter, hinged like a trapdoor. Closed it lies flat and covers the opening
 * beneath it; right-click swings it up against its FACING side.
 */
public class StormShutterBlock extends Block {

    public static final MapCodec<StormShutterBlock> CODEC = simpleCodec(StormShutterBlock::new);
    /**
     * Reusing the vanilla horizontal facing property limits FACING to NORTH, SOUTH, WEST and EAST.
     */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    /**
     * Every shape is 3 pixels thick. The open ones hug the named edge; for example OPEN_SOUTH
     * spans z 13 to 16 and OPEN_EAST spans x 13 to 16.
     */
    private static final VoxelShape CLOSED = Block.box(0, 0, 0, 16, 3, 16);
    private static final VoxelShape OPEN_NORTH = Block.box(0, 0, 0, 16, 16, 3);
    private static final VoxelShape OPEN_SOUTH = Block.box(0, 0, 13, 16, 16, 16);
    private static final VoxelShape OPEN_WEST = Block.box(0, 0, 0, 3, 16, 16);
    private static final VoxelShape OPEN_EAST = Block.box(13, 0, 0, 16, 16, 16);

    public StormShutterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Shutters start closed.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Hinged on the side nearest the placing player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (!state.getValue(OPEN)) {
            return CLOSED;
        }
        return switch (state.getValue(FACING)) {
            case SOUTH -> OPEN_SOUTH;
            case WEST -> OPEN_WEST;
            case EAST -> OPEN_EAST;
            // The default branch serves NORTH; FACING holds no vertical value, so no other case
            // reaches it.
            default -> OPEN_NORTH;
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            // The toggle runs only on the server. UPDATE_ALL notifies neighbours and sends the new
            // state to clients, so the client needs no change of its own.
            level.setBlock(pos, state.setValue(OPEN, !state.getValue(OPEN)), Block.UPDATE_ALL);
        }
        return InteractionResult.SUCCESS;
    }
}
