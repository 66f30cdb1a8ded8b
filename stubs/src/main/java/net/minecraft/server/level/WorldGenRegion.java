// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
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
		return pos.getX() >> 4 == center.getPos().x && pos.getZ() >> 4 == center.getPos().z && center.setBlockState(pos, state, false) != null;
	}

	@Override
	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		return setBlock(pos, getBlockState(pos).getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
	}

	@Override public ServerLevel getLevel() { return level; }
	@Override public long getSeed() { return level.getSeed(); }
	@Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
	@Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
	@Override public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, x, z); }
	@Override public boolean hasChunk(int chunkX, int chunkZ) { return level.hasChunk(chunkX, chunkZ); }
	@Override public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(pos); }
	@Override public int getSeaLevel() { return level.getSeaLevel(); }
	@Override public boolean canSeeSky(BlockPos pos) { return level.canSeeSky(pos); }
	@Override public RandomSource getRandom() { return level.getRandom(); }
	@Override public boolean isClientSide() { return false; }
	@Override public int getHeight() { return level.getHeight(); }
	@Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
}
