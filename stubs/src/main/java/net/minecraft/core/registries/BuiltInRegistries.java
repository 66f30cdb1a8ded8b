// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** Every static registry by key, in the order the loader fires their RegisterEvents. */
    public static final Map<ResourceKey<?>, MappedRegistry<?>> ALL = new LinkedHashMap<>();

    public static final MappedRegistry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final MappedRegistry<ArmorMaterial> ARMOR_MATERIAL = create(Registries.ARMOR_MATERIAL);
    /**
     * The block, entity type and item registries are plain here, so an unknown id gives null,
     * while Minecraft's defaulted registries give air, pig and air.
     */
    public static final MappedRegistry<Block> BLOCK = create(Registries.BLOCK);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final MappedRegistry<Item> ITEM = create(Registries.ITEM);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final MappedRegistry<MenuType<?>> MENU = create(Registries.MENU);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final MappedRegistry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = create(Registries.BIOME_SOURCE);
    public static final MappedRegistry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = create(Registries.CHUNK_GENERATOR);
    public static final MappedRegistry<StructureType<?>> STRUCTURE_TYPE = create(Registries.STRUCTURE_TYPE);
    public static final MappedRegistry<StructurePieceType> STRUCTURE_PIECE = create(Registries.STRUCTURE_PIECE);

    private static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        ALL.put(key, registry);
        return registry;
    }
}
