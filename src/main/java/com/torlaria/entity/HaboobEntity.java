package com.torlaria.entity;

import com.torlaria.atmosphere.StormRecord;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The rolling dust wall at the leading edge of a HABOOB storm. Not saved: it is respawned from
 * the record. Its yaw is the direction the storm travels; the wall stands across it and shoves
 * what it meets.
 */
public class HaboobEntity extends PhenomenonEntity {
	private static final EntityDataAccessor<Integer> STORM_ID = SynchedEntityData.defineId(HaboobEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.defineId(HaboobEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> INTENSITY = SynchedEntityData.defineId(HaboobEntity.class, EntityDataSerializers.FLOAT);

	private double lastStormX = Double.NaN;
	private double lastStormZ;

	public HaboobEntity(EntityType<? extends HaboobEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(STORM_ID, -1);
		builder.define(WIDTH, 48f);
		builder.define(INTENSITY, 0f);
	}

	public void bind(StormRecord storm) {
		entityData.set(STORM_ID, storm.id);
		entityData.set(WIDTH, Math.max(24f, storm.radius * 1.5f));
		entityData.set(INTENSITY, storm.intensity);
	}

	public int stormId() {
		return entityData.get(STORM_ID);
	}

	/** Length of the wall across the direction of travel, in blocks. */
	public float wallWidth() {
		return entityData.get(WIDTH);
	}

	public float intensity() {
		return entityData.get(INTENSITY);
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		StormRecord storm = storm(level, stormId());
		if (storm == null) {
			discard();
			return;
		}
		bind(storm);
		// The heading follows the storm's own motion.
		if (!Double.isNaN(lastStormX) && (storm.x != lastStormX || storm.z != lastStormZ)) {
			setYRot((float) Math.toDegrees(Math.atan2(-(storm.x - lastStormX), storm.z - lastStormZ)));
		}
		lastStormX = storm.x;
		lastStormZ = storm.z;
		double yaw = Math.toRadians(getYRot());
		double dirX = -Math.sin(yaw);
		double dirZ = Math.cos(yaw);
		// The wall runs half a radius ahead of the storm centre.
		double tx = storm.x + dirX * storm.radius * 0.5;
		double tz = storm.z + dirZ * storm.radius * 0.5;
		if (!FrontLevels.loaded(level, BlockPos.containing(tx, 0, tz))) {
			discard();
			return;
		}
		int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(tx), Mth.floor(tz));
		setPos(getX() + (tx - getX()) * 0.1, getY() + (ground - getY()) * 0.1, getZ() + (tz - getZ()) * 0.1);

		float half = wallWidth() / 2f;
		if (tickCount % 2 == 0) {
			for (Entity e : victims(getBoundingBox().inflate(half, 8.0, half))) {
				double rx = e.getX() - getX();
				double rz = e.getZ() - getZ();
				// Only the slab of air just behind the face is caught.
				double ahead = rx * dirX + rz * dirZ;
				if (ahead > 2.0 || ahead < -12.0 || Math.abs(rx * -dirZ + rz * dirX) > half) {
					continue;
				}
				double f = 0.06 * intensity();
				e.push(dirX * f, 0.0, dirZ * f);
				e.hurtMarked = true;
			}
		}
		if (tickCount % 80 == 0) {
			level.playSound(null, blockPosition(), FrontSounds.HABOOB_ROAR.get(), SoundSource.WEATHER, 4.0f, 0.9f);
			for (ServerPlayer player : level.players()) {
				if (player.distanceToSqr(getX(), player.getY(), getZ()) < half * half) {
					FrontAdvancements.award(player, FrontAdvancements.WALL_OF_DUST);
				}
			}
		}
	}
}
