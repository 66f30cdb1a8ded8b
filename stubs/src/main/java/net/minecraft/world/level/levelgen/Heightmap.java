// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
	private final ChunkAccess chunk;
	private final Predicate<BlockState> counts;
	private final int[] data = new int[256];

	public Heightmap(ChunkAccess chunk, Types type) {
		this.chunk = chunk;
		this.counts = type.isOpaque();
		Arrays.fill(data, chunk.getMinBuildHeight());
	}

	// Keeps the column after the block at (x, y, z) became state.
	public void update(int x, int y, int z, BlockState state) {
		int first = data[x + z * 16];
		if (counts.test(state) ? y >= first : y == first - 1) prime(x, z, y);
	}

	// Sets the column from the highest counted block at or below fromY.
	public void prime(int x, int z, int fromY) {
		int y = fromY;
		while (y >= chunk.getMinBuildHeight() && !counts.test(chunk.getBlockState(x, y, z))) y--;
		data[x + z * 16] = y + 1;
	}

	public int getFirstAvailable(int x, int z) { return data[x + z * 16]; }

	public enum Types {
		WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

		// The kept heightmap this type reads (the world-generation types read the live ones).
		public Types live() { return this == WORLD_SURFACE_WG ? WORLD_SURFACE : this == OCEAN_FLOOR_WG ? OCEAN_FLOOR : this; }

		public Predicate<BlockState> isOpaque() {
			return switch (live()) {
				case WORLD_SURFACE -> s -> !s.isAir();
				case OCEAN_FLOOR -> BlockState::blocksMotion;
				case MOTION_BLOCKING -> s -> s.blocksMotion() || !s.getFluidState().isEmpty();
				default -> s -> (s.blocksMotion() || !s.getFluidState().isEmpty()) && !s.is(BlockTags.LEAVES);
			};
		}
	}
}
