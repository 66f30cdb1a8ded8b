/*
 * Registers the block entity types for the "torlaria" namespace, each tied to its block from
 * FrontBlocks. Every factory runs only when the deferred register fires, so the matching
 * FrontBlocks entry must already be registered by then. The five instrument types share
 * InstrumentBlockEntity and differ only in the type object passed to its constructor.
 */
package com.torlaria.registry;

import com.torlaria.block.entity.InstrumentBlockEntity;
import com.torlaria.block.entity.RadarConsoleBlockEntity;
import com.torlaria.block.entity.WeatherStationCoreBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class FrontBlockEntities {

    private FrontBlockEntities() {}

    /**
     * Must stay above every field that registers through it, because static fields initialise in
     * textual order and a later declaration would still be null here.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "torlaria");

    /**
     * The builder binds the constructor to the single valid block, and build(null) passes no
     * data-fixer type.
     */
    public static final Supplier<BlockEntityType<WeatherStationCoreBlockEntity>> WEATHER_STATION_CORE =
            BLOCK_ENTITIES.register("weather_station_core",
                    () -> BlockEntityType.Builder.of(WeatherStationCoreBlockEntity::new,
                            FrontBlocks.WEATHER_STATION_CORE.get()).build(null));

    /**
     * The factory looks up this same supplier so the new entity carries its own type. That works
     * because the lambda runs only when an entity is created, after registration has finished.
     */
    public static final Supplier<BlockEntityType<InstrumentBlockEntity>> BAROMETER_BLOCK =
            BLOCK_ENTITIES.register("barometer_block",
                    () -> BlockEntityType.Builder.of((pos, state) -> new InstrumentBlockEntity(
                                    FrontBlockEntities.BAROMETER_BLOCK.get(), pos, state),
                            FrontBlocks.BAROMETER_BLOCK.get()).build(null));

    /**
     * Same pattern as the barometer, but the entity gets the hygrometer type.
     */
    public static final Supplier<BlockEntityType<InstrumentBlockEntity>> HYGROMETER_BLOCK =
            BLOCK_ENTITIES.register("hygrometer_block",
                    () -> BlockEntityType.Builder.of((pos, state) -> new InstrumentBlockEntity(
                                    FrontBlockEntities.HYGROMETER_BLOCK.get(), pos, state),
                            FrontBlocks.HYGROMETER_BLOCK.get()).build(null));

    /**
     * Same pattern, with the thermometer type.
     */
    public static final Supplier<BlockEntityType<InstrumentBlockEntity>> THERMOMETER_BLOCK =
            BLOCK_ENTITIES.register("thermometer_block",
                    () -> BlockEntityType.Builder.of((pos, state) -> new InstrumentBlockEntity(
                                    FrontBlockEntities.THERMOMETER_BLOCK.get(), pos, state),
                            FrontBlocks.THERMOMETER_BLOCK.get()).build(null));

    /**
     * Same pattern, with the wind vane type.
     */
    public static final Supplier<BlockEntityType<InstrumentBlockEntity>> WIND_VANE =
            BLOCK_ENTITIES.register("wind_vane",
                    () -> BlockEntityType.Builder.of((pos, state) -> new InstrumentBlockEntity(
                                    FrontBlockEntities.WIND_VANE.get(), pos, state),
                            FrontBlocks.WIND_VANE.get()).build(null));

    /**
     * Same pattern, with the rain gauge type.
     */
    public static final Supplier<BlockEntityType<InstrumentBlockEntity>> RAIN_GAUGE =
            BLOCK_ENTITIES.register("rain_gauge",
                    () -> BlockEntityType.Builder.of((pos, state) -> new InstrumentBlockEntity(
                                    FrontBlockEntities.RAIN_GAUGE.get(), pos, state),
                            FrontBlocks.RAIN_GAUGE.get()).build(null));

    /**
     * Uses the console entity's own constructor reference, so the type is supplied inside that
     * class rather than passed in here.
     */
    public static final Supplier<BlockEntityType<RadarConsoleBlockEntity>> RADAR_CONSOLE =
            BLOCK_ENTITIES.register("radar_console",
                    () -> BlockEntityType.Builder.of(RadarConsoleBlockEntity::new,
                            FrontBlocks.RADAR_CONSOLE.get()).build(null));
}
