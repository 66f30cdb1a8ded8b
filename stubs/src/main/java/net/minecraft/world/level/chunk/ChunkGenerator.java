// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Keeps only the abstract hooks and the biome source; Minecraft's class also implements feature
 * and structure placement.
 */
public abstract class ChunkGenerator {
	protected final BiomeSource biomeSource;

	public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }
	protected abstract MapCodec<? extends ChunkGenerator> codec();
	public BiomeSource getBiomeSource() { return biomeSource; }
	public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk);
	public abstract void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step);
	public abstract void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState random, ChunkAccess chunk);
	public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);
	public abstract void spawnOriginalMobs(WorldGenRegion region);
	public abstract int getGenDepth();
	public abstract int getSeaLevel();
	public abstract int getMinY();
	public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random);
	public abstract void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos);
}
