// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.MapCodec;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.blending.Blender;

public abstract class ChunkGenerator {
	protected final BiomeSource biomeSource;

	public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }
	protected abstract MapCodec<? extends ChunkGenerator> codec();
	public BiomeSource getBiomeSource() { return biomeSource; }
	public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk);
	public abstract void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState random, ChunkAccess chunk);
	public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);
	public abstract int getGenDepth();
	public abstract int getSeaLevel();
	public abstract int getMinY();
}
