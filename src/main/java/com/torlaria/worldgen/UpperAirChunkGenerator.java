package com.torlaria.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.torlaria.registry.FrontBlocks;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.ObjIntConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * The Upper Air: scattered islands of cloud stone floating over the void,
 * their tops frosted with rime in the cold reaches. Most columns are empty.
 */
public final class UpperAirChunkGenerator extends ChunkGenerator {
	public static final MapCodec<UpperAirChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)
	).apply(instance, UpperAirChunkGenerator::new));

	/** Island tops sit around here, below the arrival pad height. */
	private static final int ISLAND_Y = 132;
	/** Island density above which a column holds cloud stone. */
	private static final double THRESHOLD = 0.6D;

	public UpperAirChunkGenerator(BiomeSource biomeSource) {
		super(biomeSource);
	}

	@Override
	protected MapCodec<? extends ChunkGenerator> codec() {
		return CODEC;
	}

	@Override
	public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
			StructureManager structureManager, ChunkAccess chunk) {
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
		for (int x = x0; x < x0 + 16; x++) for (int z = z0; z < z0 + 16; z++) {
			int cx = x, cz = z;
			column(x, z, (state, y) -> chunk.setBlockState(p.set(cx, y, cz), state, false));
		}
		return CompletableFuture.completedFuture(chunk);
	}

	/** Hands on each island block of a column with its y; most columns have none. */
	private static void column(int x, int z, ObjIntConsumer<BlockState> set) {
		double d = density(x, z);
		if (d < THRESHOLD) return;
		BlockState stone = FrontBlocks.CLOUD_STONE.get().defaultBlockState();
		BlockState rime = FrontBlocks.RIME_BLOCK.get().defaultBlockState();
		int top = top(x, z);
		// Flat-topped, with an underside that hangs deeper toward the island's heart.
		int bottom = top - 2 - (int) ((d - THRESHOLD) / (1.0D - THRESHOLD) * 28.0D);
		boolean cold = noise(x / 160.0D, z / 160.0D, 4) > 0.62D;
		for (int y = bottom; y <= top; y++) set.accept(cold && y == top ? rime : stone, y);
	}

	@Override
	public void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomeManager,
			StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
		// No caves are cut into the islands.
	}

	@Override
	public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState random, ChunkAccess chunk) {
		// The islands come out of fillFromNoise finished.
	}

	@Override
	public void spawnOriginalMobs(WorldGenRegion region) {
		// Nothing lives on the islands when they are made.
	}

	@Override
	public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		return density(x, z) < THRESHOLD ? level.getMinBuildHeight() : top(x, z) + 1;
	}

	@Override
	public int getGenDepth() {
		return 256;
	}

	@Override
	public int getSeaLevel() {
		return 0;
	}

	@Override
	public int getMinY() {
		return 0;
	}

	@Override
	public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
		int min = level.getMinBuildHeight();
		BlockState[] states = new BlockState[level.getHeight()];
		Arrays.fill(states, Blocks.AIR.defaultBlockState());
		column(x, z, (state, y) -> states[y - min] = state);
		return new NoiseColumn(min, states);
	}

	@Override
	public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
		// No lines of its own on the debug screen.
	}

	/** 0..1: broad island shapes with ragged edges. */
	private static double density(int x, int z) {
		return noise(x / 72.0D, z / 72.0D, 1) * 0.75D + noise(x / 14.0D, z / 14.0D, 2) * 0.25D;
	}

	private static int top(int x, int z) {
		return ISLAND_Y + (int) (noise(x / 40.0D, z / 40.0D, 3) * 14.0D);
	}

	/** Smooth value noise in 0..1. */
	private static double noise(double x, double z, int salt) {
		int ix = Mth.floor(x), iz = Mth.floor(z);
		double fx = x - ix, fz = z - iz;
		double sx = fx * fx * (3.0D - 2.0D * fx), sz = fz * fz * (3.0D - 2.0D * fz);
		double a = Mth.lerp(sx, hash(ix, iz, salt), hash(ix + 1, iz, salt));
		double b = Mth.lerp(sx, hash(ix, iz + 1, salt), hash(ix + 1, iz + 1, salt));
		return Mth.lerp(sz, a, b);
	}

	private static double hash(int x, int z, int salt) {
		long h = x * 0x9E3779B97F4A7C15L ^ z * 0xC2B2AE3D27D4EB4FL ^ salt * 0x165667B19E3779F9L;
		h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
		h ^= h >>> 29;
		return (h >>> 11) / (double) (1L << 53);
	}
}
