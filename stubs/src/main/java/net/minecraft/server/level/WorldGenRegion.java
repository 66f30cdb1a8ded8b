// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public class WorldGenRegion implements WorldGenLevel {
	private final ServerLevel level;
	private final ChunkAccess center;

	public WorldGenRegion(ServerLevel level, ChunkAccess center) {
		this.level = level;
		this.center = center;
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// Writes outside the center chunk are refused, where the game's region also covers the
		// neighbouring chunks it was given.
		return pos.getX() >> 4 == center.getPos().x && pos.getZ() >> 4 == center.getPos().z && center.setBlockState(pos, state, false) != null;
	}

	@Override public ServerLevel getLevel() { return level; }
	@Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
	@Override public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, x, z); }
	@Override public boolean hasChunk(int chunkX, int chunkZ) { return level.hasChunk(chunkX, chunkZ); }
	@Override public int getHeight() { return level.getHeight(); }
	@Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
}
