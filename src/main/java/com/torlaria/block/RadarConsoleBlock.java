/*
 * Block side of the radar console. It creates a RadarConsoleBlockEntity for each placed console
 * and gives it a ticker only on the server. On right-click it asks that entity to open the screen
 * for the clicking server player. The sweeping lives in the entity's serverTick, bound here
 * through createTickerHelper, which yields a ticker only when the entity type matches the
 * registered console type.
 */
package com.torlaria.block;

import com.torlaria.block.entity.RadarConsoleBlockEntity;
import com.torlaria.registry.FrontBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The radar console. Right-click opens the radar screen; while someone watches it, its block
 * entity sweeps the atmosphere through a radar dish placed just above.
 */
public class RadarConsoleBlock extends BaseEntityBlock {

    public static final MapCodec<RadarConsoleBlock> CODEC = simpleCodec(RadarConsoleBlock::new);

    public RadarConsoleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** Drawn from its block model; BaseEntityBlock would otherwise leave it invisible. */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed console gets its own entity, which holds any per-console radar state and the
        // tick logic.
        return new RadarConsoleBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Sweeps are server work; the client never ticks the console.
        return level.isClientSide() ? null
                : createTickerHelper(type, FrontBlockEntities.RADAR_CONSOLE.get(), RadarConsoleBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // All three checks must pass: server side, a server player, and a console entity at this
        // position. If the entity is missing or of another type, nothing opens.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof RadarConsoleBlockEntity console) {
            console.openScreen(serverPlayer);
        }
        // SUCCESS is returned on both sides even when no screen opened, so the client swings the
        // hand and the click is consumed rather than passed on to item use.
        return InteractionResult.SUCCESS;
    }
}
