/*
 * Flies a meteor in a straight line at its velocity, with no gravity or drag applied in tick. The
 * client only moves it; the server discards it past 600 ticks or outside loaded chunks, and on
 * reaching its target or meeting a non-air block calls MeteorManager.impact, then discards it.
 */
package com.torlaria.entity;

import com.torlaria.util.FrontLevels;
import com.torlaria.world.MeteorManager;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A falling meteor. {@code MeteorManager.launch} sets its start and velocity; it flies straight
 * on and, where it strikes the ground or reaches its target, carves a crater sized by its size.
 */
public class MeteorEntity extends PhenomenonEntity {
	private static final EntityDataAccessor<Integer> SIZE = SynchedEntityData.defineId(MeteorEntity.class, EntityDataSerializers.INT);

	private static final int MAX_AGE = 600;

	/**
	 * Stays BlockPos.ZERO until configure is called.
	 */
	private BlockPos target = BlockPos.ZERO;

	public MeteorEntity(EntityType<? extends MeteorEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(SIZE, 4);
	}

	public void configure(BlockPos target, int size) {
		// Stores an immutable copy, so later changes to the caller's position do not move the
		// target.
		this.target = target.immutable();
		entityData.set(SIZE, size);
	}

	public int size() {
		return entityData.get(SIZE);
	}

	@Override
	public void tick() {
		super.tick();
		Vec3 v = getDeltaMovement();
		Vec3 next = position().add(v);
		if (!(level() instanceof ServerLevel level)) {
			// The client steps by the synced velocity without checks; only the server ends the
			// flight.
			setPos(next.x, next.y, next.z);
			return;
		}
		BlockPos at = BlockPos.containing(next);
		if (tickCount > MAX_AGE || !FrontLevels.loaded(level, at)) {
			discard();
			return;
		}
		// Arrival means the current position lies within the squared speed plus 1 of the target's
		// centre: at speed 2, within about 2.24 blocks.
		boolean arrived = Vec3.atCenterOf(target).distanceToSqr(position()) <= v.lengthSqr() + 1.0;
		if (arrived || !level.getBlockState(at).isAir()) {
			// An arrival strikes at the target, otherwise at the block that was hit.
			MeteorManager.impact(level, arrived ? target : at, MeteorManager.craterRadius(size()));
			discard();
			return;
		}
		setPos(next.x, next.y, next.z);
	}
}
