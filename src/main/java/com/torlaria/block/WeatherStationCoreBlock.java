/*
 * Block side of the weather station core. It creates a WeatherStationCoreBlockEntity for each
 * placed core and binds its serverTick as a ticker only on the server. On right-click it asks that
 * entity to open the station screen for the clicking server player. The instrument scanning and
 * forecast work live in the entity; this block only routes placement, ticking and interaction to
 * it.
 */
package com.torlaria.block;

import com.torlaria.block.entity.WeatherStationCoreBlockEntity;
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
 * The Weather Station core. Its block entity gathers the instruments around it and asks for
 * forecasts; right-click opens the station screen.
 */
public class WeatherStationCoreBlock extends BaseEntityBlock {

    public static final MapCodec<WeatherStationCoreBlock> CODEC = simpleCodec(WeatherStationCoreBlock::new);

    public WeatherStationCoreBlock(BlockBehaviour.Properties properties) {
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
        // Each core owns one entity, which holds the station's state.
        return new WeatherStationCoreBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Scanning and forecast requests are server work; the client never ticks the station.
        return level.isClientSide() ? null
                : createTickerHelper(type, FrontBlockEntities.WEATHER_STATION_CORE.get(), WeatherStationCoreBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Opening needs the server side, a server player and a station entity at this position. A
        // missing or different entity opens nothing.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof WeatherStationCoreBlockEntity station) {
            station.openScreen(serverPlayer);
        }
        // SUCCESS on both sides makes the client swing the hand and consumes the click, even when
        // no screen was opened.
        return InteractionResult.SUCCESS;
    }
}
