// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.*;
import java.util.function.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Carries only the biome setting in this stub, while Minecraft's Structure settings also hold
 * spawn overrides, a generation step and terrain adaptation.
 */
public abstract class Structure {
	public static final Codec<Structure> DIRECT_CODEC = ResourceLocation.CODEC.dispatch("type",
			s -> BuiltInRegistries.STRUCTURE_TYPE.getKey(s.type()), id -> BuiltInRegistries.STRUCTURE_TYPE.get(id).codec());
	protected final StructureSettings settings;

	protected Structure(StructureSettings settings) { this.settings = settings; }

	public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
		return StructureSettings.CODEC.forGetter(s -> s.settings);
	}

	public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
		return StructureSettings.CODEC.xmap(factory, s -> s.settings);
	}

	public HolderSet<Biome> biomes() { return settings.biomes(); }
	protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);
	public abstract StructureType<?> type();

	// Where the structure starts, when it fits at the context's chunk and the start lies in an allowed biome.
	public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
		return findGenerationPoint(context).filter(stub -> context.validBiome().test(context.biomeSource().getNoiseBiome(
				stub.position().getX() >> 2, stub.position().getY() >> 2, stub.position().getZ() >> 2)));
	}

	// "biomes": "#tag" or "id", looked up on first use (after the server has bound its tags).
	public record StructureSettings(HolderSet<Biome> biomes) {
		/**
		 * Reads "biomes" as one tag or id string, resolved from the running server on first use;
		 * Minecraft's codec takes a registry holder list and resolves it while decoding.
		 */
		public static final MapCodec<StructureSettings> CODEC = Codec.STRING.<HolderSet<Biome>>xmap(NamedBiomes::new, b -> ((NamedBiomes) b).name)
				.fieldOf("biomes").xmap(StructureSettings::new, StructureSettings::biomes);
	}

	private static final class NamedBiomes implements HolderSet<Biome> {
		private final String name;
		private List<Holder<Biome>> contents;

		NamedBiomes(String name) { this.name = name; }

		@Override
		public List<Holder<Biome>> contents() {
			Registry<Biome> biomes = ServerLifecycleHooks.getCurrentServer().registryAccess().registryOrThrow(Registries.BIOME);
			if (contents == null) contents = name.startsWith("#")
					? biomes.getTag(TagKey.create(Registries.BIOME, ResourceLocation.parse(name.substring(1)))).map(HolderSet.Named::contents).orElse(List.of())
					: biomes.getHolder(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(name))).<List<Holder<Biome>>>map(List::of).orElse(List.of());
			return contents;
		}
	}

	/**
	 * Lacks the structure template manager of Minecraft's context, and takes any RandomSource
	 * where Minecraft's uses a WorldgenRandom.
	 */
	public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
									RandomSource random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {}

	/**
	 * Minecraft's stub holds either a piece-adding callback or a ready builder; this one holds
	 * only the callback.
	 */
	public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {}
}
