/*
 * Declares three armor materials through a deferred register bound to the armor-material registry.
 * Each is built by a supplier, so the ArmorMaterial is created only when the register fires. Each
 * material pairs a per-slot defense map from defense with an enchantability, an equip sound, a
 * repair ingredient read from an item tag, one texture layer, and toughness and
 * knockback-resistance values. The holders only resolve once MATERIALS has been registered on the
 * mod event bus. JetpackItem passes METEORIC to its ArmorItem constructor.
 */
package com.torlaria.item;

import com.torlaria.Front;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Armor materials registered under the "torlaria" namespace; each Holder refers to its entry
 * once registration has run.
 */
public final class FrontArmorMaterials {
    public static final DeferredRegister<ArmorMaterial> MATERIALS = DeferredRegister.create(Registries.ARMOR_MATERIAL, "torlaria");

    /**
     * Repair items come from these tags, so which items repair each material is set by data rather
     * than by this code.
     */
    public static final TagKey<Item> REPAIRS_RAIN_CLOAK = TagKey.create(Registries.ITEM, Front.id("repairs_rain_cloak"));
    public static final TagKey<Item> REPAIRS_INSULATED = TagKey.create(Registries.ITEM, Front.id("repairs_insulated"));
    public static final TagKey<Item> REPAIRS_METEORIC = TagKey.create(Registries.ITEM, Front.id("repairs_meteoric"));

    /**
     * ArmorMaterial carries no durability, so these multipliers are kept as separate constants
     * beside the materials.
     */
    public static final int RAIN_CLOAK_DURABILITY = 9;
    public static final int INSULATED_DURABILITY = 8;
    public static final int METEORIC_DURABILITY = 20;

    /**
     * Rain cloak and insulated share the same defense values and differ only in enchantability (12
     * vs 10), repair tag and texture layer.
     */
    public static final Holder<ArmorMaterial> RAIN_CLOAK = MATERIALS.register("rain_cloak", () -> new ArmorMaterial(
        defense(1, 2, 3, 1, 2),
        12,
        SoundEvents.ARMOR_EQUIP_LEATHER,
        () -> Ingredient.of(REPAIRS_RAIN_CLOAK),
        List.of(new ArmorMaterial.Layer(Front.id("rain_cloak"))),
        0.0F,
        0.0F
    ));

    public static final Holder<ArmorMaterial> INSULATED = MATERIALS.register("insulated", () -> new ArmorMaterial(
        defense(1, 2, 3, 1, 2),
        10,
        SoundEvents.ARMOR_EQUIP_LEATHER,
        () -> Ingredient.of(REPAIRS_INSULATED),
        List.of(new ArmorMaterial.Layer(Front.id("insulated"))),
        0.0F,
        0.0F
    ));

    /**
     * Registered under the id meteoric_jetpack, which its texture layer also uses. It has the
     * highest defense, toughness 1.0 and no knockback resistance.
     */
    public static final Holder<ArmorMaterial> METEORIC = MATERIALS.register("meteoric_jetpack", () -> new ArmorMaterial(
        defense(2, 5, 6, 2, 6),
        14,
        SoundEvents.ARMOR_EQUIP_NETHERITE,
        () -> Ingredient.of(REPAIRS_METEORIC),
        List.of(new ArmorMaterial.Layer(Front.id("meteoric_jetpack"))),
        1.0F,
        0.0F
    ));

    private FrontArmorMaterials() {
    }

    /**
     * Parameters run boots, leggings, chestplate, helmet, body, not head to foot, so callers must
     * pass values in this order. The EnumMap covers all five types, including BODY, the slot used
     * for animal armor.
     */
    private static Map<ArmorItem.Type, Integer> defense(int boots, int leggings, int chestplate, int helmet, int body) {
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.BOOTS, boots);
        defense.put(ArmorItem.Type.LEGGINGS, leggings);
        defense.put(ArmorItem.Type.CHESTPLATE, chestplate);
        defense.put(ArmorItem.Type.HELMET, helmet);
        defense.put(ArmorItem.Type.BODY, body);
        return defense;
    }
}
