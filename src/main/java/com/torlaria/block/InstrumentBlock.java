/*
 * One block class serves every instrument kind, and its InstrumentType picks the hit shape, the
 * block entity type and the readout text. Placement stores a horizontal facing. On the server
 * only, a ticker refreshes the InstrumentBlockEntity. Right-clicking turns that entity's value,
 * previous value and history into an action-bar line and a gray chat line, and comparators read
 * its comparatorSignal.
 */
package com.torlaria.block;

import com.torlaria.block.entity.InstrumentBlockEntity;
import com.torlaria.registry.FrontBlockEntities;
import com.torlaria.util.FrontAdvancements;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The readout devices. All five follow the same contract: right-click shows the
 * current value plus a short trend history, and a comparator can always read the value.
 */
public class InstrumentBlock extends BaseEntityBlock {

    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    /**
     * Block.box works in sixteenths of a block, so this is a 12x14x12 pixel body inset two pixels
     * from each side and two short of the top.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 14, 14);

    private final InstrumentType type;

    public InstrumentBlock(InstrumentType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public InstrumentType type() {
        return type;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The type is not part of the block properties, so the codec builds each block with this
        // instance's type.
        return simpleCodec(props -> new InstrumentBlock(type, props));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The wind vane gets a thin 6x6 pixel post that is a full block tall instead of the shared
        // body.
        return type == InstrumentType.WIND_VANE ? Block.box(5, 0, 5, 11, 16, 11) : SHAPE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is the opposite of the direction the player looks, so the front of the instrument
        // faces whoever placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is done as the rotation that maps the current facing to its mirrored
        // direction, reusing rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InstrumentBlockEntity(blockEntityType(), pos, state);
    }

    public BlockEntityType<InstrumentBlockEntity> blockEntityType() {
        // The switch expression covers every enum constant with no default, so a new
        // InstrumentType will not compile until it is given a block entity type here.
        return switch (type) {
            case BAROMETER -> FrontBlockEntities.BAROMETER_BLOCK.get();
            case HYGROMETER -> FrontBlockEntities.HYGROMETER_BLOCK.get();
            case THERMOMETER -> FrontBlockEntities.THERMOMETER_BLOCK.get();
            case WIND_VANE -> FrontBlockEntities.WIND_VANE.get();
            case RAIN_GAUGE -> FrontBlockEntities.RAIN_GAUGE.get();
        };
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> typeIn) {
        // No ticker on the client. createTickerHelper yields null when typeIn is not this
        // instrument's type.
        return level.isClientSide() ? null : createTickerHelper(
                typeIn,
                blockEntityType(),
                InstrumentBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // If the entity is missing or of another class, the block passes so that other
        // interactions can run.
        if (!(level.getBlockEntity(pos) instanceof InstrumentBlockEntity be)) {
            return InteractionResult.PASS;
        }
        // The client also returns SUCCESS, but it sends no messages.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // The trend arrow comes from comparing the current value with the previous reading
            // that the entity stored on its last refresh.
            MutableComponent current = Component.translatable("torlaria.readout." + type.id(), type.formatValue(be.value()))
                    .append(" ").append(InstrumentType.arrow(type.trend(be.value(), be.previous())));
            serverPlayer.displayClientMessage(current, true);
            // The chat line repeats the formatted value next to the range of the stored history.
            serverPlayer.sendSystemMessage(Component.translatable(
                            "torlaria.instrument.history",
                            type.formatValue(be.value()),
                            historySummary(be.history()))
                    .withStyle(ChatFormatting.GRAY));
            FrontAdvancements.award(serverPlayer, FrontAdvancements.READ_THE_SKY);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Builds the min and max over the whole history. For example, readings 2.0, 5.5 and 4.0 give a
     * count of 3 and the strings "2.0" and "5.5".
     */
    private static Component historySummary(List<Float> history) {
        if (history.isEmpty()) {
            return Component.translatable("torlaria.instrument.history.empty");
        }
        float min = Float.MAX_VALUE;
        // The max starts at -Float.MAX_VALUE rather than Float.MIN_VALUE, because the latter is
        // the smallest positive float and would hide all-negative histories such as cold
        // temperatures.
        float max = -Float.MAX_VALUE;
        for (float v : history) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // Locale.ROOT keeps the decimal point as a dot whatever the server's default locale is.
        return Component.translatable("torlaria.instrument.history.range",
                history.size(), String.format(Locale.ROOT, "%.1f", min),
                String.format(Locale.ROOT, "%.1f", max));
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Reads 0 when no instrument entity is present, so a comparator never fails on a
        // half-placed block.
        return level.getBlockEntity(pos) instanceof InstrumentBlockEntity be ? be.comparatorSignal() : 0;
    }
}
