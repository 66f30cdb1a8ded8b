/*
 * Registers the Upper Air chunk generator codec and declares the resource keys that tie the Upper
 * Air dimension together. One id is shared by the level, level stem and dimension type keys, plus
 * keys for two biomes. CHUNK_GENERATORS has to be attached to the mod event bus before
 * UPPER_AIR_GENERATOR is registered; the keys are plain identifiers resolved against registries.
 */
package com.torlaria.registry;

import com.torlaria.worldgen.UpperAirChunkGenerator;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The Upper Air dimension: its generator, dimension keys and biome keys. */
public final class FrontDimensions {
    private FrontDimensions() {
    }

    /**
     * Generator codecs under the torlaria namespace; no entry is created until this register's
     * registration event fires.
     */
    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, "torlaria");

    /**
     * Dimension data refers to this generator type by the "torlaria:upper_air" id, so renaming
     * it breaks any data that names the old id.
     */
    public static final Supplier<MapCodec<UpperAirChunkGenerator>> UPPER_AIR_GENERATOR =
            CHUNK_GENERATORS.register("upper_air", () -> UpperAirChunkGenerator.CODEC);

    /**
     * Reused for the level, stem and dimension type keys, so all three refer to the same upper_air
     * path in their own registries.
     */
    public static final ResourceLocation UPPER_AIR_ID =
            ResourceLocation.fromNamespaceAndPath("torlaria", "upper_air");

    public static final ResourceKey<Level> UPPER_AIR_LEVEL =
            ResourceKey.create(Registries.DIMENSION, UPPER_AIR_ID);

    public static final ResourceKey<LevelStem> UPPER_AIR_STEM =
            ResourceKey.create(Registries.LEVEL_STEM, UPPER_AIR_ID);

    public static final ResourceKey<DimensionType> UPPER_AIR_TYPE =
            ResourceKey.create(Registries.DIMENSION_TYPE, UPPER_AIR_ID);

    /**
     * These biome keys carry only an id; lookups by key find a biome only if the biome registry
     * holds an entry under that id.
     */
    public static final ResourceKey<Biome> UPPER_AIR_EXPANSE =
            ResourceKey.create(Registries.BIOME,
                    ResourceLocation.fromNamespaceAndPath("torlaria", "upper_air_expanse"));

    public static final ResourceKey<Biome> RIME_FIELDS =
            ResourceKey.create(Registries.BIOME,
                    ResourceLocation.fromNamespaceAndPath("torlaria", "rime_fields"));
}
