/*
 * Declares every block of the "torlaria" namespace and its physical properties. Each field hands a
 * name, a constructor and a properties operator to registerBlock or registerSimpleBlock. These
 * apply the operator to a fresh Properties.of() when the static field initialises, while the block
 * itself is built later by the deferred register. Two shared presets, instrument and machine, give
 * the weather instruments and the machinery a common metal look and harvest rule. Individual
 * entries then layer extra settings on top of a preset.
 */
package com.torlaria.registry;

import com.torlaria.block.ChargedCrystalBlock;
import com.torlaria.block.DustLayerBlock;
import com.torlaria.block.FrostIceLayerBlock;
import com.torlaria.block.InstrumentBlock;
import com.torlaria.block.InstrumentType;
import com.torlaria.block.LightningRodMastBlock;
import com.torlaria.block.MeteoriteBlock;
import com.torlaria.block.RadarConsoleBlock;
import com.torlaria.block.RadarDishBlock;
import com.torlaria.block.StormShutterBlock;
import com.torlaria.block.UpperAirPortalFrameBlock;
import com.torlaria.block.WeatherStationCoreBlock;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class FrontBlocks {

    private FrontBlocks() {}

    /**
     * Declared first because the static fields below call through it while the class initialises,
     * and initialisation follows textual order.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("torlaria");

    /**
     * Uses the plain machine preset: metal, hardness 3, resistance 8, and it needs the correct
     * tool to drop.
     */
    public static final DeferredBlock<WeatherStationCoreBlock> WEATHER_STATION_CORE =
            registerBlock("weather_station_core", WeatherStationCoreBlock::new, FrontBlocks::machine);

    /**
     * All five instruments share InstrumentBlock and the instrument preset, and differ only in the
     * InstrumentType passed to the constructor.
     */
    public static final DeferredBlock<InstrumentBlock> BAROMETER_BLOCK = registerBlock("barometer_block",
            p -> new InstrumentBlock(InstrumentType.BAROMETER, p), FrontBlocks::instrument);
    public static final DeferredBlock<InstrumentBlock> HYGROMETER_BLOCK = registerBlock("hygrometer_block",
            p -> new InstrumentBlock(InstrumentType.HYGROMETER, p), FrontBlocks::instrument);
    public static final DeferredBlock<InstrumentBlock> THERMOMETER_BLOCK = registerBlock("thermometer_block",
            p -> new InstrumentBlock(InstrumentType.THERMOMETER, p), FrontBlocks::instrument);
    public static final DeferredBlock<InstrumentBlock> WIND_VANE = registerBlock("wind_vane",
            p -> new InstrumentBlock(InstrumentType.WIND_VANE, p), FrontBlocks::instrument);
    public static final DeferredBlock<InstrumentBlock> RAIN_GAUGE = registerBlock("rain_gauge",
            p -> new InstrumentBlock(InstrumentType.RAIN_GAUGE, p), FrontBlocks::instrument);

    /**
     * Adds noOcclusion on top of the machine preset, so faces touching the dish are still drawn.
     */
    public static final DeferredBlock<RadarDishBlock> RADAR_DISH = registerBlock("radar_dish",
            RadarDishBlock::new,
            p -> machine(p).noOcclusion());
    public static final DeferredBlock<RadarConsoleBlock> RADAR_CONSOLE =
            registerBlock("radar_console", RadarConsoleBlock::new, FrontBlocks::machine);

    public static final DeferredBlock<LightningRodMastBlock> LIGHTNING_ROD_MAST =
            registerBlock("lightning_rod_mast", LightningRodMastBlock::new,
                    p -> machine(p).noOcclusion());

    /**
     * Besides noOcclusion, the spawn predicate always returns false, so no mob can spawn on a
     * shutter.
     */
    public static final DeferredBlock<StormShutterBlock> STORM_SHUTTER = registerBlock("storm_shutter",
            StormShutterBlock::new,
            p -> machine(p).noOcclusion().isValidSpawn((state, level, pos, type) -> false));

    /**
     * Resistance 1200 against hardness 5 makes it far harder to blast than to mine. The false
     * predicates stop it conducting redstone, suffocating entities inside it or blocking view, and
     * mobs never spawn on it.
     */
    public static final DeferredBlock<TransparentBlock> REINFORCED_GLASS = registerBlock("reinforced_glass",
            TransparentBlock::new,
            p -> p.mapColor(MapColor.NONE)
                    .strength(5.0F, 1200.0F)
                    .sound(SoundType.GLASS)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isRedstoneConductor((s, l, pos) -> false)
                    .isSuffocating((s, l, pos) -> false)
                    .isViewBlocking((s, l, pos) -> false));

    /**
     * Built as a plain Block with no custom class, so these properties are its only behaviour.
     */
    public static final DeferredBlock<Block> INSULATED_PANEL = registerSimpleBlock("insulated_panel",
            p -> p.mapColor(MapColor.WOOL)
                    .strength(1.5F, 3.0F)
                    .sound(SoundType.WOOL));

    /**
     * Friction 0.98 makes it slippery. Random ticks are enabled for FrostIceLayerBlock to act on.
     * DESTROY breaks it when a piston pushes it, and replaceable lets a placed block overwrite it.
     */
    public static final DeferredBlock<FrostIceLayerBlock> FROST_ICE_LAYER = registerBlock("frost_ice_layer",
            FrostIceLayerBlock::new,
            p -> p.mapColor(MapColor.ICE)
                    .strength(0.2F)
                    .friction(0.98F)
                    .sound(SoundType.GLASS)
                    .noOcclusion()
                    .randomTicks()
                    .pushReaction(PushReaction.DESTROY)
                    .replaceable());

    /**
     * Random ticks, break on push and replaceable work as for the frost layer. Strength 0.1 sets
     * both hardness and resistance.
     */
    public static final DeferredBlock<DustLayerBlock> DUST_LAYER = registerBlock("dust_layer",
            DustLayerBlock::new,
            p -> p.mapColor(MapColor.SAND)
                    .strength(0.1F)
                    .sound(SoundType.SAND)
                    .randomTicks()
                    .pushReaction(PushReaction.DESTROY)
                    .replaceable());

    /**
     * Plain block that plays the bass-drum sound under a note block, and it needs the correct tool
     * to drop.
     */
    public static final DeferredBlock<Block> CLOUD_STONE = registerSimpleBlock("cloud_stone",
            p -> p.mapColor(MapColor.SNOW)
                    .strength(1.2F, 4.0F)
                    .sound(SoundType.CALCITE)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops());

    /**
     * Has the same ice friction as the frost layer but no random ticks, and stays in place when
     * pushed.
     */
    public static final DeferredBlock<HalfTransparentBlock> RIME_BLOCK = registerBlock("rime_block",
            HalfTransparentBlock::new,
            p -> p.mapColor(MapColor.ICE)
                    .strength(0.8F)
                    .friction(0.98F)
                    .sound(SoundType.GLASS)
                    .noOcclusion());

    /**
     * Gives a constant light level of 9 in every state.
     */
    public static final DeferredBlock<ChargedCrystalBlock> CHARGED_CRYSTAL_BLOCK =
            registerBlock("charged_crystal_block", ChargedCrystalBlock::new,
                    p -> p.mapColor(MapColor.COLOR_BLUE)
                            .strength(3.0F, 6.0F)
                            .sound(SoundType.AMETHYST)
                            .lightLevel(s -> 9)
                            .requiresCorrectToolForDrops());

    /**
     * Light depends on the CHARGED state property: 10 when it is true, otherwise 0.
     */
    public static final DeferredBlock<UpperAirPortalFrameBlock> UPPER_AIR_PORTAL_FRAME =
            registerBlock("upper_air_portal_frame", UpperAirPortalFrameBlock::new,
                    p -> machine(p).lightLevel(
                            s -> s.getValue(UpperAirPortalFrameBlock.CHARGED) ? 10 : 0));

    /**
     * Gives light 13 only while the HOT property is true. Random ticks are enabled, presumably for
     * MeteoriteBlock to act on.
     */
    public static final DeferredBlock<MeteoriteBlock> METEORITE = registerBlock("meteorite",
            MeteoriteBlock::new,
            p -> p.mapColor(MapColor.COLOR_BLACK)
                    .strength(6.0F, 12.0F)
                    .sound(SoundType.ANCIENT_DEBRIS)
                    .requiresCorrectToolForDrops()
                    .randomTicks()
                    .lightLevel(s -> s.getValue(MeteoriteBlock.HOT) ? 13 : 0)
                    .isValidSpawn((state, level, pos, type) -> false));

    /**
     * Each call starts from a new Properties.of(), so settings from one entry never leak into
     * another.
     */
    private static <B extends Block> DeferredBlock<B> registerBlock(String name,
            Function<BlockBehaviour.Properties, ? extends B> factory,
            UnaryOperator<BlockBehaviour.Properties> properties) {
        return BLOCKS.registerBlock(name, factory, properties.apply(
                BlockBehaviour.Properties.of()));
    }

    /**
     * Same as registerBlock, but the deferred register builds a plain Block.
     */
    private static DeferredBlock<Block> registerSimpleBlock(String name,
            UnaryOperator<BlockBehaviour.Properties> properties) {
        return BLOCKS.registerSimpleBlock(name, properties.apply(
                BlockBehaviour.Properties.of()));
    }

    /**
     * Preset for the measuring blocks: copper sound, hardness 2, resistance 6, correct tool
     * needed, and no occlusion.
     */
    private static BlockBehaviour.Properties instrument(BlockBehaviour.Properties p) {
        return p.mapColor(MapColor.METAL)
                .strength(2.0F, 6.0F)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops()
                .noOcclusion();
    }

    /**
     * Preset for machinery. It sets no occlusion flag, so entries that need see-through rendering
     * add noOcclusion themselves.
     */
    private static BlockBehaviour.Properties machine(BlockBehaviour.Properties p) {
        return p.mapColor(MapColor.METAL)
                .strength(3.0F, 8.0F)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops();
    }
}
