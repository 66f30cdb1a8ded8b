package com.torlaria.entity;

import com.torlaria.util.FrontLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Base of the small bodies thrown through the air (hail, debris, lava bombs). Each tick they move
 * by their velocity; on the server they end when too old or outside loaded chunks, and {@link #fly}
 * decides what they meet on the way. They are not saved.
 */
public abstract class BallisticEntity extends Entity {
	private final int maxAge;

	protected BallisticEntity(EntityType<?> type, Level level, int maxAge) {
		super(type, level);
		this.maxAge = maxAge;
	}

	/** This tick's velocity, from the last one. */
	protected abstract Vec3 accelerate(Vec3 v);

	/** Server side, before moving into {@code at}: false when the body is done (it discards itself). */
	protected abstract boolean fly(ServerLevel level, Vec3 v, BlockPos at);

	@Override
	public void tick() {
		super.tick();
		Vec3 v = accelerate(getDeltaMovement());
		setDeltaMovement(v);
		Vec3 next = position().add(v);
		if (level() instanceof ServerLevel level) {
			BlockPos at = BlockPos.containing(next);
			if (tickCount > maxAge || !FrontLevels.loaded(level, at)) {
				discard();
				return;
			}
			if (!fly(level, v, at)) return;
		}
		setPos(next.x, next.y, next.z);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public boolean shouldBeSaved() {
		return false;
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag input) {
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag output) {
	}
}
