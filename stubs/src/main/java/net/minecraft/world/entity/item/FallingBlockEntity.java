// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
	private static final EntityDataAccessor<BlockState> BLOCK = SynchedEntityData.defineId(FallingBlockEntity.class, EntityDataSerializers.BLOCK_STATE);
	public boolean dropItem = true;

	public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(BLOCK, Blocks.AIR.defaultBlockState()); }

	public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
		FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
		entity.entityData.set(BLOCK, state);
		entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		// Always leaves air here. The game leaves the block's fluid, so a waterlogged block leaves
		// water behind.
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		level.addFreshEntity(entity);
		return entity;
	}

	public BlockState getBlockState() { return entityData.get(BLOCK); }
	@Override
	protected double getDefaultGravity() { return 0.04; }

	@Override
	public void tick() {
		super.tick();
		applyGravity();
		move(MoverType.SELF, getDeltaMovement());
		setDeltaMovement(getDeltaMovement().scale(0.98));
		if (level().isClientSide() || !onGround() && tickCount <= 600) return;
		BlockPos pos = blockPosition();
		// Lands on any replaceable spot with none of the survival or fall-through checks the game
		// makes.
		if (onGround() && level().getBlockState(pos).canBeReplaced()) level().setBlock(pos, getBlockState(), Block.UPDATE_ALL);
		else if (dropItem) spawnAtLocation(new ItemStack(getBlockState().getBlock()));
		discard();
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {}
	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {}
}
