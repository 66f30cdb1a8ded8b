/*
 * Registers the mod's items through one items register: handheld instruments, data-carrying items,
 * armor, crafting materials, a key, a jetpack and one block item for each of a set of FrontBlocks
 * entries. Three helpers shape most entries: item combines a factory with a properties tweak,
 * armor derives durability from the armor slot, and block wraps a block holder. Because block
 * items point at FrontBlocks holders, both that register and this one need to be attached to the
 * event bus; all() hands back every entry.
 */
package com.torlaria.registry;

import com.torlaria.block.InstrumentType;
import com.torlaria.item.ForecastSlipItem;
import com.torlaria.item.FrontArmorMaterials;
import com.torlaria.item.HandheldInstrumentItem;
import com.torlaria.item.IceCoreSampleItem;
import com.torlaria.item.JetpackItem;
import com.torlaria.item.RadarMapItem;
import com.torlaria.item.SoundingDataItem;
import com.torlaria.item.StormGlassItem;
import com.torlaria.item.UpperAirKeyItem;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Front items and block items.
 */
public final class FrontItems {
    private FrontItems() {
    }

    /**
     * DeferredRegister.Items supplies the item-specific helpers used below, such as registerItem
     * and registerSimpleBlockItem.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("torlaria");

    /**
     * The properties tweak runs immediately, while the field initialiser runs at class load, and
     * the finished Properties go to registerItem, which calls the factory later at registration
     * time.
     */
    private static <I extends Item> DeferredItem<I> item(
            String name,
            Function<Item.Properties, ? extends I> factory,
            UnaryOperator<Item.Properties> properties) {
        return ITEMS.registerItem(name, factory, properties.apply(new Item.Properties()));
    }

    /**
     * Durability comes from the slot: getDurability multiplies baseDurability by the slot's factor
     * (helmet 11, chestplate 16, leggings 15, boots 13), so with a base of 10 a chestplate gets
     * 160 and boots 130. Unlike item(), the Properties are built inside the supplier, at
     * registration.
     */
    private static DeferredItem<ArmorItem> armor(
            String name,
            Holder<ArmorMaterial> material,
            ArmorItem.Type type,
            int baseDurability) {
        return ITEMS.register(name, () -> new ArmorItem(material, type,
                new Item.Properties().durability(type.getDurability(baseDurability))));
    }

    /**
     * registerSimpleBlockItem gives the item the block's own id and default properties, so each
     * block item id matches its block.
     */
    private static DeferredItem<BlockItem> block(DeferredBlock<?> block) {
        return ITEMS.registerSimpleBlockItem(block);
    }

    /**
     * Each handheld instrument wraps one InstrumentType; stacksTo(1) keeps every instrument in its
     * own slot.
     */
    public static final DeferredItem<HandheldInstrumentItem> HANDHELD_BAROMETER = item(
            "handheld_barometer",
            p -> new HandheldInstrumentItem(InstrumentType.BAROMETER, p),
            p -> p.stacksTo(1));

    public static final DeferredItem<HandheldInstrumentItem> HANDHELD_HYGROMETER = item(
            "handheld_hygrometer",
            p -> new HandheldInstrumentItem(InstrumentType.HYGROMETER, p),
            p -> p.stacksTo(1));

    public static final DeferredItem<HandheldInstrumentItem> HANDHELD_THERMOMETER = item(
            "handheld_thermometer",
            p -> new HandheldInstrumentItem(InstrumentType.THERMOMETER, p),
            p -> p.stacksTo(1));

    /**
     * The pocket anemometer reuses the WIND_VANE instrument type rather than one of its own name.
     */
    public static final DeferredItem<HandheldInstrumentItem> POCKET_ANEMOMETER = item(
            "pocket_anemometer",
            p -> new HandheldInstrumentItem(InstrumentType.WIND_VANE, p),
            p -> p.stacksTo(1));

    public static final DeferredItem<ForecastSlipItem> FORECAST_SLIP = item(
            "forecast_slip",
            ForecastSlipItem::new,
            p -> p.stacksTo(1));

    public static final DeferredItem<RadarMapItem> RADAR_MAP = item(
            "radar_map",
            RadarMapItem::new,
            p -> p.stacksTo(1));

    /**
     * Same single-stack limit as the other instruments, with UNCOMMON rarity added.
     */
    public static final DeferredItem<SoundingDataItem> SOUNDING_DATA = item(
            "sounding_data",
            SoundingDataItem::new,
            p -> p.stacksTo(1).rarity(Rarity.UNCOMMON));

    public static final DeferredItem<StormGlassItem> STORM_GLASS = item(
            "storm_glass",
            StormGlassItem::new,
            p -> p.stacksTo(1));

    public static final DeferredItem<ArmorItem> RAIN_CLOAK = armor(
            "rain_cloak",
            FrontArmorMaterials.RAIN_CLOAK,
            ArmorItem.Type.CHESTPLATE,
            FrontArmorMaterials.RAIN_CLOAK_DURABILITY);

    /**
     * The four insulated pieces share one material and one base durability, so their durability
     * differs only by the slot factor, for example 11 against 16 for hood against coat.
     */
    public static final DeferredItem<ArmorItem> INSULATED_HOOD = armor(
            "insulated_hood",
            FrontArmorMaterials.INSULATED,
            ArmorItem.Type.HELMET,
            FrontArmorMaterials.INSULATED_DURABILITY);

    public static final DeferredItem<ArmorItem> INSULATED_COAT = armor(
            "insulated_coat",
            FrontArmorMaterials.INSULATED,
            ArmorItem.Type.CHESTPLATE,
            FrontArmorMaterials.INSULATED_DURABILITY);

    public static final DeferredItem<ArmorItem> INSULATED_LEGGINGS = armor(
            "insulated_leggings",
            FrontArmorMaterials.INSULATED,
            ArmorItem.Type.LEGGINGS,
            FrontArmorMaterials.INSULATED_DURABILITY);

    public static final DeferredItem<ArmorItem> INSULATED_BOOTS = armor(
            "insulated_boots",
            FrontArmorMaterials.INSULATED,
            ArmorItem.Type.BOOTS,
            FrontArmorMaterials.INSULATED_DURABILITY);

    public static final DeferredItem<IceCoreSampleItem> ICE_CORE_SAMPLE = item(
            "ice_core_sample",
            IceCoreSampleItem::new,
            p -> p.stacksTo(1));

    /**
     * registerSimpleItem gives a plain Item with default properties: stacks of 64 and common
     * rarity.
     */
    public static final DeferredItem<Item> CHARGED_CRYSTAL =
            ITEMS.registerSimpleItem("charged_crystal");

    public static final DeferredItem<Item> RIME_DUST =
            ITEMS.registerSimpleItem("rime_dust");

    /**
     * The only entry built with item() that also gets durability, 64 points; in vanilla, setting
     * durability also limits the stack to one.
     */
    public static final DeferredItem<UpperAirKeyItem> UPPER_AIR_KEY = item(
            "upper_air_key",
            UpperAirKeyItem::new,
            p -> p.stacksTo(1).rarity(Rarity.RARE).durability(64));

    public static final DeferredItem<Item> COPPER_WIRE_COIL =
            ITEMS.registerSimpleItem("copper_wire_coil");

    /**
     * A plain Item like the simple entries above, routed through item() so its rarity can be set
     * to UNCOMMON.
     */
    public static final DeferredItem<Item> RAW_METEORIC_IRON =
            item("raw_meteoric_iron", Item::new, p -> p.rarity(Rarity.UNCOMMON));

    public static final DeferredItem<Item> METEORIC_IRON_INGOT =
            item("meteoric_iron_ingot", Item::new, p -> p.rarity(Rarity.UNCOMMON));

    /**
     * armor() only creates ArmorItem instances, so the JetpackItem computes its chestplate-scaled
     * durability here with the same getDurability call, using the meteoric base value.
     */
    public static final DeferredItem<JetpackItem> METEORIC_JETPACK =
            ITEMS.register("meteoric_jetpack",
                    () -> new JetpackItem(new Item.Properties()
                            .durability(ArmorItem.Type.CHESTPLATE.getDurability(FrontArmorMaterials.METEORIC_DURABILITY))
                            .rarity(Rarity.EPIC)));

    // Block items.
    public static final DeferredItem<BlockItem> WEATHER_STATION_CORE = block(FrontBlocks.WEATHER_STATION_CORE);
    /**
     * Each call passes the FrontBlocks holder itself, so FrontBlocks' fields must be initialised
     * when this class loads, while the block behind the holder is resolved when the item is built.
     */
    public static final DeferredItem<BlockItem> BAROMETER_BLOCK = block(FrontBlocks.BAROMETER_BLOCK);
    public static final DeferredItem<BlockItem> HYGROMETER_BLOCK = block(FrontBlocks.HYGROMETER_BLOCK);
    public static final DeferredItem<BlockItem> THERMOMETER_BLOCK = block(FrontBlocks.THERMOMETER_BLOCK);
    public static final DeferredItem<BlockItem> WIND_VANE = block(FrontBlocks.WIND_VANE);
    public static final DeferredItem<BlockItem> RAIN_GAUGE = block(FrontBlocks.RAIN_GAUGE);
    public static final DeferredItem<BlockItem> RADAR_DISH = block(FrontBlocks.RADAR_DISH);
    public static final DeferredItem<BlockItem> RADAR_CONSOLE = block(FrontBlocks.RADAR_CONSOLE);
    public static final DeferredItem<BlockItem> LIGHTNING_ROD_MAST = block(FrontBlocks.LIGHTNING_ROD_MAST);
    public static final DeferredItem<BlockItem> STORM_SHUTTER = block(FrontBlocks.STORM_SHUTTER);
    public static final DeferredItem<BlockItem> REINFORCED_GLASS = block(FrontBlocks.REINFORCED_GLASS);
    public static final DeferredItem<BlockItem> INSULATED_PANEL = block(FrontBlocks.INSULATED_PANEL);
    public static final DeferredItem<BlockItem> FROST_ICE_LAYER = block(FrontBlocks.FROST_ICE_LAYER);
    public static final DeferredItem<BlockItem> DUST_LAYER = block(FrontBlocks.DUST_LAYER);
    public static final DeferredItem<BlockItem> CLOUD_STONE = block(FrontBlocks.CLOUD_STONE);
    public static final DeferredItem<BlockItem> RIME_BLOCK = block(FrontBlocks.RIME_BLOCK);
    public static final DeferredItem<BlockItem> CHARGED_CRYSTAL_BLOCK = block(FrontBlocks.CHARGED_CRYSTAL_BLOCK);
    public static final DeferredItem<BlockItem> UPPER_AIR_PORTAL_FRAME = block(FrontBlocks.UPPER_AIR_PORTAL_FRAME);
    public static final DeferredItem<BlockItem> METEORITE = block(FrontBlocks.METEORITE);

    /** Every registered Front item holder. */
    public static Iterable<DeferredHolder<Item, ? extends Item>> all() {
        // The entries include the block items as well as plain items; calling get() on a holder
        // before registration has run fails.
        return ITEMS.getEntries();
    }
}
