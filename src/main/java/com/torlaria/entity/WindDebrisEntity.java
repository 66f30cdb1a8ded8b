package com.torlaria.entity;

import com.torlaria.registry.FrontDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A block torn loose by a tornado, tumbling through the air. It hurts what it hits and breaks
 * up when it lands. Plain entity physics, so typhoon wind can carry it further.
 */
public class WindDebrisEntity extends BallisticEntity {
	private static final EntityDataAccessor<BlockState> BLOCK = SynchedEntityData.defineId(WindDebrisEntity.class, EntityDataSerializers.BLOCK_STATE);

	public WindDebrisEntity(EntityType<? extends WindDebrisEntity> type, Level level) {
		super(type, level, 200);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(BLOCK, Blocks.OAK_LEAVES.defaultBlockState());
	}

	public void launch(BlockState state, double vx, double vy, double vz) {
		entityData.set(BLOCK, state);
		setDeltaMovement(vx, vy, vz);
	}

	/** The block this debris was torn from, for the renderer. */
	public BlockState blockState() {
		return entityData.get(BLOCK);
	}

	@Override
	protected Vec3 accelerate(Vec3 v) {
		return v.add(0.0, -0.04, 0.0).scale(0.98);
	}

	@Override
	protected boolean fly(ServerLevel level, Vec3 v, BlockPos at) {
		for (Entity e : level.getEntities(this, getBoundingBox().expandTowards(v), PhenomenonEntity::movable)) {
			e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.WIND_DEBRIS, this), (float) Math.min(8.0, 2.0 + v.length() * 6.0));
		}
		// It breaks up when it comes down on anything solid.
		if (v.y < 0.0 && !level.getBlockState(at).isAir()) {
			discard();
			return false;
		}
		return true;
	}
}

