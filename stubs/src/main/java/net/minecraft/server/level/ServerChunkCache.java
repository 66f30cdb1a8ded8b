// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.*;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * Generates each requested chunk in one synchronous pass and keeps it loaded from then on, where
 * the game generates chunks through their statuses on worker threads and unloads chunks that are
 * no longer needed.
 */
public class ServerChunkCache {
	private static final int STRUCTURE_RANGE = 8;
	private final ServerLevel level;
	final ChunkGenerator generator;
	private final RandomState randomState = RandomState.create();
	private final StructureManager structures = new StructureManager();
	private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectLinkedOpenHashMap<>();
	// Structure starts by set and start chunk; null where the structure does not fit.
	private final Map<StartKey, Start> starts = new HashMap<>();

	ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
		this.level = level;
		this.generator = generator;
	}

	public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }
	public LevelChunk getChunkNow(int x, int z) { return chunks.get(ChunkPos.asLong(x, z)); }
	public Collection<LevelChunk> chunks() { return chunks.values(); }
	// As the game's chunk map does, the chunks within 4 of a player are kept loaded.
	public void move(ServerPlayer player) {
		for (int i = 0; i < 81; i++) getChunk((player.getBlockX() >> 4) + i % 9 - 4, (player.getBlockZ() >> 4) + i / 9 - 4);
	}

	// A new chunk is cached first, so generation that reads its own column finds it.
	public LevelChunk getChunk(int x, int z) {
		LevelChunk chunk = chunks.get(ChunkPos.asLong(x, z));
		if (chunk != null) return chunk;
		chunk = new LevelChunk(level, new ChunkPos(x, z));
		chunks.put(ChunkPos.asLong(x, z), chunk);
		generator.fillFromNoise(Blender.empty(), randomState, structures, chunk).join();
		chunk.primeHeightmaps();
		WorldGenRegion region = new WorldGenRegion(level, chunk);
		generator.buildSurface(region, structures, randomState, chunk);
		placeStructures(region, chunk.getPos());
		chunk.setGenerated();
		return chunk;
	}

	// Lays, inside this chunk, the pieces of every start of the data-pack structure sets within STRUCTURE_RANGE chunks.
	private void placeStructures(WorldGenRegion region, ChunkPos pos) {
		BoundingBox box = new BoundingBox(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ(),
				pos.getMinBlockX() + 15, level.getMaxBuildHeight() - 1, pos.getMinBlockZ() + 15);
		RandomSource random = RandomSource.create(level.getSeed() ^ pos.toLong());
		level.registryAccess().<StructureSet>registry(Registries.STRUCTURE_SET).ifPresent(sets -> sets.holders().forEach(set -> {
			RandomSpreadStructurePlacement placement = set.value().placement();
			int spacing = placement.spacing();
			// A start is looked for in every spread cell within 8 chunks and its pieces are laid
			// here, where the game finds starts in a generation step of their own and reaches
			// their pieces through structure references.
			for (int rx = Math.floorDiv(pos.x - STRUCTURE_RANGE, spacing); rx <= Math.floorDiv(pos.x + STRUCTURE_RANGE, spacing); rx++)
				for (int rz = Math.floorDiv(pos.z - STRUCTURE_RANGE, spacing); rz <= Math.floorDiv(pos.z + STRUCTURE_RANGE, spacing); rz++) {
					ChunkPos at = placement.getPotentialStructureChunk(level.getSeed(), rx * spacing, rz * spacing);
					StartKey key = new StartKey(set.key().location(), at.toLong());
					if (!starts.containsKey(key)) starts.put(key, createStart(set.value(), at));
					Start start = starts.get(key);
					if (start != null) for (StructurePiece piece : start.pieces())
						if (piece.getBoundingBox().intersects(box)) piece.postProcess(region, structures, generator, random, box, pos, start.pivot());
				}
		}));
	}

	// Picks a structure by weight; its pieces are kept as saved tags read back, as a saved world would have them.
	private Start createStart(StructureSet set, ChunkPos at) {
		RandomSource random = RandomSource.create(level.getSeed() ^ at.toLong() * 31L + set.placement().salt());
		int pick = random.nextInt(Math.max(1, set.structures().stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum()));
		for (StructureSet.StructureSelectionEntry e : set.structures()) {
			if ((pick -= e.weight()) >= 0) continue;
			Structure structure = e.structure().value();
			Structure.GenerationStub stub = structure.findValidGenerationPoint(new Structure.GenerationContext(level.registryAccess(), generator,
					generator.getBiomeSource(), randomState, random, level.getSeed(), at, level, structure.biomes()::contains)).orElse(null);
			if (stub == null) return null;
			StructurePiecesBuilder builder = new StructurePiecesBuilder();
			stub.generator().accept(builder);
			StructurePieceSerializationContext context = new StructurePieceSerializationContext(level.registryAccess());
			return new Start(stub.position(), builder.build().stream().map(p -> p.getType().load(context, p.createTag(context))).toList());
		}
		return null;
	}

	private record StartKey(ResourceLocation set, long chunk) {}

	private record Start(BlockPos pivot, List<StructurePiece> pieces) {}
}
