package com.torlaria.entity;

import com.torlaria.api.DisasterKind;
import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.api.FrontApi;
import com.torlaria.registry.FrontDamageTypes;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontLevels;
import com.torlaria.world.WeatherQuery;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A column of flame spun up by a fire. It burns for its whole lifetime whatever lies beneath,
 * creeping slowly, drawing things in, burning what it touches and setting fires around its foot.
 * Size and lifetime come from its strength.
 */
public class FireWhirlEntity extends PhenomenonEntity {
	private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.defineId(FireWhirlEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.defineId(FireWhirlEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.defineId(FireWhirlEntity.class, EntityDataSerializers.INT);

	/** Counted on both sides, like the rain curtain's, so life() needs no sync. */
	private int age;
	private double wanderX;
	private double wanderZ;

	public FireWhirlEntity(EntityType<? extends FireWhirlEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(RADIUS, 2f);
		builder.define(HEIGHT, 16f);
		builder.define(LIFETIME, 1800);
	}

	/** Strength 0..1: radius 1.5 to 3.5, height 12 to 28, lifetime 1400 to 3000 ticks. */
	public void configure(float strength) {
		float s = Mth.clamp(strength, 0f, 1f);
		entityData.set(RADIUS, 1.5f + 2f * s);
		entityData.set(HEIGHT, 12f + 16f * s);
		entityData.set(LIFETIME, 1400 + Math.round(1600 * s));
	}

	public float radius() {
		return entityData.get(RADIUS);
	}

	public float columnHeight() {
		return entityData.get(HEIGHT);
	}

	/** Fraction of the lifetime elapsed, 0..1. */
	public float life() {
		return Math.min(1f, (float) age / Math.max(1, entityData.get(LIFETIME)));
	}

	/** Strength over a life: rising over the first 10%, full, then fading over the last 15%. */
	public static float envelope(float life) {
		return Mth.clamp(Math.min(life / 0.1f, (1f - life) / 0.15f), 0f, 1f);
	}

	@Override
	public void tick() {
		super.tick();
		age++;
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		if (age >= entityData.get(LIFETIME)) {
			FrontApi.ended(level, DisasterKind.FIRE_WHIRL, blockPosition());
			discard();
			return;
		}
		if (age % 50 == 1) {
			wanderX = random.nextGaussian() * 0.02;
			wanderZ = random.nextGaussian() * 0.02;
		}
		AtmosCell cell = WeatherQuery.cellAt(level, blockPosition());
		double nx = getX() + cell.windX * 0.002 + wanderX;
		double nz = getZ() + cell.windZ * 0.002 + wanderZ;
		// It never moves into an unloaded column; it waits at the edge instead.
		if (FrontLevels.loaded(level, BlockPos.containing(nx, 0.0, nz))) {
			int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(nx), Mth.floor(nz));
			setPos(nx, getY() + (ground - getY()) * 0.2, nz);
		}

		float r = radius() * envelope(life()) + 0.5f;
		if (age % 2 == 0) {
			for (Entity e : victims(getBoundingBox().inflate(r * 3.0, columnHeight() * 0.5, r * 3.0))) {
				double dx = e.getX() - getX();
				double dz = e.getZ() - getZ();
				double d = Math.max(0.5, Math.sqrt(dx * dx + dz * dz));
				e.push((dz / d - dx / d) * 0.04, 0.02, (-dx / d - dz / d) * 0.04);
				e.hurtMarked = true;
				if (age % 10 == 0 && d < r) {
					e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.FIRE_WHIRL, this), 2f);
				}
			}
		}
		if (age % 20 == 0) {
			BlockPos spot = BlockPos.containing(getX() + (random.nextDouble() * 2.0 - 1.0) * r * 2.0, getY(),
					getZ() + (random.nextDouble() * 2.0 - 1.0) * r * 2.0);
			if (FrontLevels.loaded(level, spot) && level.getBlockState(spot).isAir()
					&& !level.getBlockState(spot.below()).isAir() && level.getBlockState(spot.below()).getFluidState().isEmpty()) {
				level.setBlock(spot, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
			}
		}
		if (age % 60 == 0) {
			level.playSound(null, blockPosition(), FrontSounds.FIRE_WHIRL_ROAR.get(), SoundSource.WEATHER, 2.5f, 0.9f + random.nextFloat() * 0.2f);
		}
	}
}
