// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.*;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.blending.Blender;

public class FlatLevelSource extends ChunkGenerator {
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
						(y == chunk.getMinBuildHeight() ? Blocks.BEDROCK : y < SURFACE_Y - 3 ? Blocks.STONE : y < SURFACE_Y ? Blocks.DIRT : Blocks.GRASS_BLOCK).defaultBlockState(), false);
		return CompletableFuture.completedFuture(chunk);
	}

	@Override public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState random, ChunkAccess chunk) {}
	@Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return SURFACE_Y + 1; }
	@Override public int getGenDepth() { return 384; }
	@Override public int getSeaLevel() { return SURFACE_Y; }
	@Override public int getMinY() { return -64; }
}
