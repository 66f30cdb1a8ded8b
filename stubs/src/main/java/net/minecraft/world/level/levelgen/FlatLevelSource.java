// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.*;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.blending.Blender;

public class FlatLevelSource extends ChunkGenerator {
	/**
	 * Reads a biome_source field and always builds the same layers; Minecraft's flat codec reads a
	 * settings field that lists the layers.
	 */
	public static final MapCodec<FlatLevelSource> CODEC = BiomeSource.CODEC.fieldOf("biome_source").xmap(FlatLevelSource::new, ChunkGenerator::getBiomeSource);
	private static final int SURFACE_Y = 63;

	public FlatLevelSource(Holder<Biome> biome) { this(new FixedBiomeSource(biome)); }
	public FlatLevelSource(BiomeSource biomeSource) { super(biomeSource); }
	@Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

	@Override
	public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (int y = chunk.getMinBuildHeight(); y <= Math.min(SURFACE_Y, chunk.getMaxBuildHeight() - 1); y++)
			for (int i = 0; i < 256; i++)
				chunk.setBlockState(p.set(chunk.getPos().getMinBlockX() + (i & 15), y, chunk.getPos().getMinBlockZ() + (i >> 4)),
						layer(y, chunk.getMinBuildHeight()), false);
		return CompletableFuture.completedFuture(chunk);
	}

	@Override public void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {}
	@Override public void spawnOriginalMobs(WorldGenRegion region) {}
	@Override
	public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
		BlockState[] column = new BlockState[level.getHeight()];
		for (int i = 0; i < column.length; i++) column[i] = layer(level.getMinBuildHeight() + i, level.getMinBuildHeight());
		return new NoiseColumn(level.getMinBuildHeight(), column);
	}

	private static BlockState layer(int y, int minY) {
		return (y == minY ? Blocks.BEDROCK : y < SURFACE_Y - 3 ? Blocks.STONE : y < SURFACE_Y ? Blocks.DIRT : y == SURFACE_Y ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState();
	}
	@Override public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {}

	@Override public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState random, ChunkAccess chunk) {}
	/**
	 * Same height for every heightmap type; Minecraft's flat source derives it from the layers.
	 */
	@Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return SURFACE_Y + 1; }
	@Override public int getGenDepth() { return 384; }
	/**
	 * Minecraft's flat source returns -63 here.
	 */
	@Override public int getSeaLevel() { return SURFACE_Y; }
	@Override public int getMinY() { return -64; }
}
