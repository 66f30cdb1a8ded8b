// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
	int getHeight(Heightmap.Types type, int x, int z);

	boolean hasChunk(int chunkX, int chunkZ);

	default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	default boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

	default boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()) && hasChunkAt(pos); }
}
