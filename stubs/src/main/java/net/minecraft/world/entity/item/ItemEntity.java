// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private static final EntityDataAccessor<ItemStack> ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
	private int age;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
		entityData.set(ITEM, stack);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(ITEM, ItemStack.EMPTY); }

	public ItemStack getItem() { return entityData.get(ITEM); }
	/** Nothing picks items up in the stand-in. */
	public void setNeverPickUp() {}
	@Override
	protected double getDefaultGravity() { return 0.04; }

	/**
	 * Nothing merges with nearby stacks or gets picked up here, unlike the game.
	 */
	@Override
	public void tick() {
		super.tick();
		applyGravity();
		move(MoverType.SELF, getDeltaMovement());
		double f = onGround() ? 0.588 : 0.98;
		setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
		if (!level().isClientSide() && ++age >= 6000) discard();
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {}
	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {}
}
