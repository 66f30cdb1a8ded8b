// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class Registries {
    private Registries() {}

    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = key("sound_event");
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = key("mob_effect");
    public static final ResourceKey<Registry<DataComponentType<?>>> DATA_COMPONENT_TYPE = key("data_component_type");
    public static final ResourceKey<Registry<ArmorMaterial>> ARMOR_MATERIAL = key("armor_material");
    public static final ResourceKey<Registry<Block>> BLOCK = key("block");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = key("entity_type");
    public static final ResourceKey<Registry<Item>> ITEM = key("item");
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = key("block_entity_type");
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = key("particle_type");
    public static final ResourceKey<Registry<MenuType<?>>> MENU = key("menu");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = key("creative_mode_tab");
    public static final ResourceKey<Registry<MapCodec<? extends BiomeSource>>> BIOME_SOURCE = key("worldgen/biome_source");
    public static final ResourceKey<Registry<MapCodec<? extends ChunkGenerator>>> CHUNK_GENERATOR = key("worldgen/chunk_generator");
    public static final ResourceKey<Registry<StructureType<?>>> STRUCTURE_TYPE = key("worldgen/structure_type");
    public static final ResourceKey<Registry<StructurePieceType>> STRUCTURE_PIECE = key("worldgen/structure_piece");

    // Data-pack registries (held by the server's RegistryAccess).
    public static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = key("damage_type");
    public static final ResourceKey<Registry<DimensionType>> DIMENSION_TYPE = key("dimension_type");
    public static final ResourceKey<Registry<LevelStem>> LEVEL_STEM = key("dimension");
    public static final ResourceKey<Registry<Biome>> BIOME = key("worldgen/biome");
    public static final ResourceKey<Registry<Structure>> STRUCTURE = key("worldgen/structure");
    public static final ResourceKey<Registry<StructureSet>> STRUCTURE_SET = key("worldgen/structure_set");

    /** Level keys: not a registry of its own, but keyed like one. */
    public static final ResourceKey<Registry<Level>> DIMENSION = key("dimension");

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(name));
    }
}
