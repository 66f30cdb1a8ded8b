// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.chunk;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess implements BlockGetter {
	protected final ChunkPos chunkPos;
	protected final LevelHeightAccessor levelHeightAccessor;
	// Per section its 4096 states (y, z, x order), null for an all-air section.
	private final BlockState[][] sections;
	private final int[] nonAir, randomTicking;
	private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
	protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	// Off while the generator fills the chunk; primeHeightmaps then computes them once.
	private boolean heightmapsLive;

	protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
		this.chunkPos = chunkPos;
		this.levelHeightAccessor = levelHeightAccessor;
		int count = levelHeightAccessor.getHeight() >> 4;
		sections = new BlockState[count][];
		nonAir = new int[count];
		randomTicking = new int[count];
		for (Heightmap.Types t : Heightmap.Types.values()) if (t.live() == t) heightmaps.put(t, new Heightmap(this, t));
	}

	public ChunkPos getPos() { return chunkPos; }
	@Override public int getHeight() { return levelHeightAccessor.getHeight(); }
	@Override public int getMinBuildHeight() { return levelHeightAccessor.getMinBuildHeight(); }
	@Override public BlockState getBlockState(BlockPos pos) { return getBlockState(pos.getX(), pos.getY(), pos.getZ()); }
	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
	/**
	 * Gives the heightmap's first available height as is; Minecraft's ChunkAccess returns one
	 * less.
	 */
	public int getHeight(Heightmap.Types type, int x, int z) { return heightmaps.get(type.live()).getFirstAvailable(x & 15, z & 15); }
	public boolean isSectionRandomlyTicking(int section) { return randomTicking[section] > 0; }
	public int getSectionsCount() { return sections.length; }

	public BlockState getBlockState(int x, int y, int z) {
		int rel = y - getMinBuildHeight();
		BlockState[] section = rel < 0 || rel >= getHeight() ? null : sections[rel >> 4];
		return section == null ? Blocks.AIR.defaultBlockState() : section[(rel & 15) << 8 | (z & 15) << 4 | (x & 15)];
	}

	// Returns the old state, or null when nothing changed.
	public BlockState setBlockState(BlockPos pos, BlockState state, boolean movedByPiston) {
		int rel = pos.getY() - getMinBuildHeight(), s = rel >> 4;
		if (rel < 0 || rel >= getHeight() || sections[s] == null && state.isAir()) return null;
		if (sections[s] == null) Arrays.fill(sections[s] = new BlockState[4096], Blocks.AIR.defaultBlockState());
		int i = (rel & 15) << 8 | (pos.getZ() & 15) << 4 | (pos.getX() & 15);
		BlockState old = sections[s][i];
		if (old == state) return null;
		sections[s][i] = state;
		nonAir[s] += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
		randomTicking[s] += (state.isRandomlyTicking() ? 1 : 0) - (old.isRandomlyTicking() ? 1 : 0);
		if (nonAir[s] == 0) sections[s] = null;
		if (heightmapsLive) for (Heightmap h : heightmaps.values()) h.update(pos.getX() & 15, pos.getY(), pos.getZ() & 15, state);
		return old;
	}

	public void primeHeightmaps() {
		int top = sections.length;
		while (top > 0 && sections[top - 1] == null) top--;
		for (Heightmap h : heightmaps.values())
			for (int i = 0; i < 256; i++) h.prime(i & 15, i >> 4, getMinBuildHeight() + top * 16 - 1);
		heightmapsLive = true;
	}
}
