/*
 * Holds resource keys for the custom damage types and wraps the level's damage source factory so
 * callers can turn one of those keys into a DamageSource, either with no entity or with one entity
 * attached. The keys only name entries in the damage type registry, and the lookup in source goes
 * through the level's registry access, so each key needs a matching damage type entry there.
 */
package com.torlaria.registry;

import com.torlaria.Front;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Damage type resource keys.
 */
public final class FrontDamageTypes {
    private FrontDamageTypes() {}

    /**
     * Each key's id is what Front.id builds from the path string, so renaming a path here changes
     * the id that damage type data and tags must use.
     */
    public static final ResourceKey<DamageType> HAIL = key("hail");
    public static final ResourceKey<DamageType> TORNADO = key("tornado");
    public static final ResourceKey<DamageType> WIND_DEBRIS = key("wind_debris");
    public static final ResourceKey<DamageType> FROSTBITE = key("frostbite");
    public static final ResourceKey<DamageType> STORM_LIGHTNING = key("storm_lightning");
    public static final ResourceKey<DamageType> TSUNAMI = key("tsunami");
    public static final ResourceKey<DamageType> FIRE_WHIRL = key("fire_whirl");
    public static final ResourceKey<DamageType> METEOR = key("meteor");
    public static final ResourceKey<DamageType> LAVA_BOMB = key("lava_bomb");
    public static final ResourceKey<DamageType> AVALANCHE = key("avalanche");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, Front.id(name));
    }

    /** Source of one of the Front damage types without an attacking entity. */
    public static DamageSource source(Level level, ResourceKey<DamageType> key) {
        // Looks the key up through this level's damage sources on every call; the resulting source
        // carries neither a direct nor a causing entity.
        return level.damageSources().source(key);
    }

    /** Source of one of the Front damage types attributed to the given entity. */
    public static DamageSource source(Level level, ResourceKey<DamageType> key, @Nullable Entity direct) {
        // Vanilla's source(key, entity) uses the given entity as both the direct and the causing
        // entity; passing null gives the same result as the two-argument overload.
        return level.damageSources().source(key, direct);
    }
}
