/*
 * A short-lived rain sheet entity whose width, intensity and storm id are synced to clients and
 * set once through configure. On the server, each tick it moves with the wind of the atmosphere
 * cell under it and eases its height toward the terrain. It removes itself after its lifetime or
 * when its next position falls in an unloaded area. Clients only advance the age, which feeds the
 * fade curve used for rendering.
 */
package com.torlaria.entity;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.util.FrontLevels;
import com.torlaria.util.NbtCompat;
import com.torlaria.world.WeatherQuery;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A sheet of rain spawned near a storm. It drifts with the local wind, follows
 * the terrain surface and disappears after its lifetime.
 */
public class RainCurtainEntity extends PhenomenonEntity {
	private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.defineId(RainCurtainEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> INTENSITY = SynchedEntityData.defineId(RainCurtainEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Integer> STORM_ID = SynchedEntityData.defineId(RainCurtainEntity.class, EntityDataSerializers.INT);

	private static final int LIFETIME = 600; // 30s
	/**
	 * Advanced on both client and server; only the server uses it to expire the entity.
	 */
	private int age;

	public RainCurtainEntity(EntityType<? extends RainCurtainEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(WIDTH, 16f);
		builder.define(INTENSITY, 0.5f);
		builder.define(STORM_ID, -1);
	}

	/**
	 * Sets the synced values; the storm marker calls this before adding the entity to the level.
	 */
	public void configure(int stormId, float yaw, float width, float intensity) {
		entityData.set(STORM_ID, stormId);
		entityData.set(WIDTH, width);
		entityData.set(INTENSITY, intensity);
		setYRot(yaw);
	}

	public int stormId() {
		return entityData.get(STORM_ID);
	}

	public float curtainWidth() {
		return entityData.get(WIDTH);
	}

	public float intensity() {
		return entityData.get(INTENSITY);
	}

	public int age() {
		return age;
	}

	/** 0..1 fade-in/out for rendering. */
	public float fade(float partialTick) {
		// Example: at age 30 of 600, life is 0.05, so in = 0.5. The fade reaches 1 after the first
		// 10% of life, starts falling over the last 20% and hits 0 at age 600.
		float life = (age + partialTick) / LIFETIME;
		float in = Math.min(1f, life / 0.1f);
		float out = Math.min(1f, (1f - life) / 0.2f);
		// Clamps to 0 once life passes 1, where out turns negative.
		return Math.max(0f, Math.min(in, out));
	}

	@Override
	public boolean shouldBeSaved() {
		return false;
	}

	@Override
	public void tick() {
		super.tick();
		// Age advances before the side check so the client's fade moves too.
		age++;
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		if (age > LIFETIME) {
			discard();
			return;
		}

		// Drift with the local wind.
		AtmosCell cell = WeatherQuery.cellAt(level, blockPosition());
		// Moves by 1% of the cell's wind components per tick, so a wind of 10 shifts it 0.1 blocks
		// per tick.
		double nx = getX() + cell.windX * 0.01;
		double nz = getZ() + cell.windZ * 0.01;
		// Loading is checked at the destination before the heightmap there is read; an unloaded
		// column discards the curtain instead.
		if (!FrontLevels.loaded(level, BlockPos.containing(nx, 0.0, nz))) {
			discard();
			return;
		}
		// Settle onto the terrain surface.
		int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(nx), (int) Math.floor(nz));
		// Closes 10% of the height gap each tick: from 20 blocks above the ground, it drops 2
		// blocks on the first tick.
		setPos(nx, getY() + (ground - getY()) * 0.1, nz);
		// The yaw follows the wind direction turned 90 degrees, so the sheet lies across the wind.
		setYRot((float) Math.toDegrees(Math.atan2(-cell.windX, cell.windZ)) + 90f);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag input) {
		age = NbtCompat.getInt(input, "age", 0);
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag output) {
		output.putInt("age", age);
	}
}
