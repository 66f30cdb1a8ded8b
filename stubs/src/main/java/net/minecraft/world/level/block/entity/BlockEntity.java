// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected Level level;
	protected final BlockPos worldPosition;
	protected boolean remove;
	private BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos.immutable();
		this.blockState = state;
	}

	public Level getLevel() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public BlockPos getBlockPos() { return worldPosition; }
	public BlockState getBlockState() { return blockState; }
	public void setBlockState(BlockState state) { blockState = state; }
	public BlockEntityType<?> getType() { return type; }
	public boolean isRemoved() { return remove; }
	public void setRemoved() { remove = true; }

	/**
	 * Minecraft also calls level.blockEntityChanged here, which marks the chunk unsaved; this stub
	 * only signals the neighbours.
	 */
	public void setChanged() {
		if (level != null && !blockState.isAir()) level.updateNeighbourForOutputSignal(worldPosition, blockState.getBlock());
	}

	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag, registries);
		return tag;
	}

	public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

	public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
}
