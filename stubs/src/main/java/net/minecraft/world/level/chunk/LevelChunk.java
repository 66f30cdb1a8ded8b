// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.chunk;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
	private final Level level;
	private final Map<BlockPos, Runnable> tickers = new HashMap<>();
	// While the generator fills it, blocks are stored without callbacks.
	private boolean generating = true;

	public LevelChunk(Level level, ChunkPos pos) {
		super(pos, level);
		this.level = level;
	}

	/**
	 * Minecraft has no such switch: it generates a proto chunk and builds the level chunk
	 * afterwards.
	 */
	public void setGenerated() { generating = false; }
	public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

	@Override
	public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) {
		BlockState old = super.setBlockState(pos, state, moved);
		if (old == null) return null;
		boolean callbacks = !generating && !level.isClientSide;
		if (callbacks) old.onRemove(level, pos, state, moved);
		if (old.hasBlockEntity() && !state.is(old.getBlock())) removeBlockEntity(pos);
		if (getBlockState(pos) != state) return old;
		if (callbacks) state.onPlace(level, pos, old, moved);
		if (state.hasBlockEntity()) {
			BlockEntity be = blockEntities.get(pos);
			if (be == null && (be = ((EntityBlock) state.getBlock()).newBlockEntity(pos.immutable(), state)) != null) {
				be.setLevel(level);
				blockEntities.put(be.getBlockPos(), be);
			} else if (be != null) be.setBlockState(state);
			if (be != null) updateTicker(be);
		}
		return old;
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity be = blockEntities.remove(pos);
		if (be != null) be.setRemoved();
		tickers.remove(pos);
	}

	@SuppressWarnings("unchecked")
	private void updateTicker(BlockEntity be) {
		BlockEntityTicker<BlockEntity> t = be.getBlockState().getTicker(level, (BlockEntityType<BlockEntity>) be.getType());
		if (t == null) tickers.remove(be.getBlockPos());
		else tickers.put(be.getBlockPos(), () -> { if (!be.isRemoved()) t.tick(level, be.getBlockPos(), be.getBlockState(), be); });
	}

	/**
	 * Minecraft runs block entity tickers from the level, not from a method on the chunk.
	 */
	public void tickBlockEntities() { for (Runnable r : new ArrayList<>(tickers.values())) r.run(); }
}
