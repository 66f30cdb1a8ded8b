/*
 * Keeps an entity in step with one storm record, copying its id, type, intensity and radius into
 * synced fields that clients read through the getters. On the server it looks up the storm by id
 * each tick, removes itself when the record or simulation is gone, glides toward cloud altitude
 * above the storm centre and may call for lightning. Every 100 ticks it plays sounds and checks an
 * advancement for each player. It then spawns a rain curtain, dust devil or coastal surge near the
 * player closest to the storm centre, each capped by a count or distance check.
 */
package com.torlaria.entity;

import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.atmosphere.StormType;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;
import com.torlaria.util.FrontLevels;
import com.torlaria.util.NbtCompat;
import com.torlaria.world.LightningManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side tracker for a storm cell. Not saved with the world: every tick it
 * looks up its storm in the {@link AtmosphereManager} data and rebinds to it.
 * It also drives the storm's periodic effects: lightning strikes, rain curtains,
 * dust devils and ambient sounds.
 */
public class StormCellMarkerEntity extends PhenomenonEntity {
	/**
	 * Holds the StormType ordinal, so reordering that enum changes what clients decode.
	 */
	private static final EntityDataAccessor<Integer> STORM_TYPE = SynchedEntityData.defineId(StormCellMarkerEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Float> INTENSITY = SynchedEntityData.defineId(StormCellMarkerEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.defineId(StormCellMarkerEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Integer> STORM_ID = SynchedEntityData.defineId(StormCellMarkerEntity.class, EntityDataSerializers.INT);

	/**
	 * Minimum hover height in blocks; a high sea level raises it to sea level plus 100.
	 */
	public static final double CLOUD_BASE = 170.0;

	/**
	 * Starts at 0, so the first tick's decrement runs the periodic effects at once.
	 */
	private int effectCooldown;

	public StormCellMarkerEntity(EntityType<? extends StormCellMarkerEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(STORM_TYPE, 0);
		builder.define(INTENSITY, 0f);
		builder.define(RADIUS, 64f);
		builder.define(STORM_ID, -1);
	}

	/**
	 * Called every tick from the record, so clients see changes to intensity and radius.
	 */
	public void bind(StormRecord storm) {
		entityData.set(STORM_ID, storm.id);
		entityData.set(STORM_TYPE, storm.type.ordinal());
		entityData.set(INTENSITY, storm.intensity);
		entityData.set(RADIUS, storm.radius);
	}

	public int stormId() {
		return entityData.get(STORM_ID);
	}

	public StormType stormType() {
		return StormType.byId(entityData.get(STORM_TYPE));
	}

	public float intensity() {
		return entityData.get(INTENSITY);
	}

	public float radius() {
		return entityData.get(RADIUS);
	}

	@Override
	public boolean shouldBeSaved() {
		return false;
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel level)) {
			return;
		}

		// The short-circuit reads atmosphere data only when the level is simulated.
		StormRecord storm = AtmosphereManager.isSimulated(level)
				? AtmosphereManager.data(level).storm(stormId()) : null;
		if (storm == null) {
			// Storm gone (or weather not simulated) – remove the marker.
			discard();
			return;
		}
		bind(storm);

		// Hover at cloud height, drifting toward the storm centre.
		double altitude = Math.max(CLOUD_BASE, level.getSeaLevel() + 100);
		Vec3 target = new Vec3(storm.x, altitude, storm.z);
		Vec3 pos = position();
		// Covers 5% of the gap to the target each tick.
		setPos(pos.add(target.subtract(pos).scale(0.05)));

		if (storm.type.producesLightning() && FrontConfig.COMMON.lightningEnabled.get()) {
			// The config rate is per 1200 ticks at full intensity. A rate of 6 at intensity 0.5
			// gives 6 / 1200 * 0.5 = 0.0025 per tick, about 3 strikes per 1200 ticks.
			double perTick = FrontConfig.COMMON.lightningStrikeRate.get()
					/ 1200.0 * storm.intensity;
			if (random.nextDouble() < perTick) {
				LightningManager.strikeInStorm(level, storm);
			}
		}

		// Pre-decrement, so the effects fire on the tick the counter reaches zero, then every 100
		// ticks.
		if (--effectCooldown <= 0) {
			effectCooldown = 100;
			periodicEffects(level, storm);
		}
	}

	private void periodicEffects(ServerLevel level, StormRecord storm) {
		ServerPlayer nearest = null;
		// Compares squared horizontal distances and takes a square root only where a real distance
		// is needed.
		double nd = Double.MAX_VALUE;
		for (ServerPlayer player : level.players()) {
			double dx = player.getX() - storm.x;
			double dz = player.getZ() - storm.z;
			double d = dx * dx + dz * dz;
			if (d < nd) {
				nd = d;
				nearest = player;
			}
			// Re-awarded every pass while a player stands inside a supercell's radius, comparing
			// squared values.
			if (storm.type == StormType.SUPERCELL && d < storm.radius * storm.radius) FrontAdvancements.award(player, FrontAdvancements.STORM_CHASER);
			// Sound runs for every player, not only the nearest.
			ambientSound(level, player, storm, Math.sqrt(d));
		}
		// Skips spawning unless some player is within radius + 96 blocks of the centre
		// horizontally: radius 64 needs a player within 160.
		if (nearest == null || Math.sqrt(nd) > storm.radius + 96.0) {
			return;
		}

		switch (storm.type) {
			case THUNDERSTORM, SUPERCELL, CYCLONE -> spawnRainCurtain(level, storm, nearest);
			case DUST_STORM -> spawnDustDevil(level, storm, nearest);
			default -> { }
		}
		// A cyclone gets both a rain curtain and a coastal surge attempt.
		if (storm.type == StormType.CYCLONE) {
			FloodSurgeEntity.trySpawnAtCoast(level, storm, nearest);
		}
	}

	private void ambientSound(ServerLevel level, ServerPlayer player, StormRecord storm, double distance) {
		// Returns two times in three, so each player has a one-in-three chance of a sound per
		// cycle.
		if (random.nextInt(3) != 0) {
			return;
		}
		switch (storm.type) {
			case THUNDERSTORM, SUPERCELL -> {
				// Distant rumble while the storm is out of sight.
				if (distance > storm.radius && distance < storm.radius * 3.0) {
					FrontAudio.play(player, FrontSounds.DISTANT_THUNDER, SoundSource.WEATHER,
							0.6f * storm.intensity, 0.8f + random.nextFloat() * 0.3f);
				}
			}
			case CYCLONE -> {
				if (distance < storm.radius) {
					FrontAudio.play(player, FrontSounds.BLIZZARD_WIND, SoundSource.WEATHER,
							0.7f * storm.intensity, 0.7f);
				}
			}
			case DUST_STORM -> {
				if (distance < storm.radius) {
					FrontAudio.play(player, FrontSounds.DUST_HOWL, SoundSource.WEATHER,
							0.5f * storm.intensity, 1.0f);
				}
			}
			case BLIZZARD -> {
				if (distance < storm.radius) {
					FrontAudio.play(player, FrontSounds.BLIZZARD_WIND, SoundSource.WEATHER,
							0.6f * storm.intensity, 1.0f);
				}
			}
			default -> { }
		}
	}

	private void spawnRainCurtain(ServerLevel level, StormRecord storm, ServerPlayer near) {
		// Keep the count bounded: at most two curtains per storm nearby.
		int existing = level.getEntitiesOfClass(RainCurtainEntity.class,
				getBoundingBox().inflate(storm.radius + 64.0, 400, storm.radius + 64.0),
				c -> c.stormId() == storm.id).size();
		// The search box is the marker's box grown by radius + 64 sideways and 400 vertically, so
		// drifting curtains still count while inside it.
		if (existing >= 2) {
			return;
		}

		// Spawn at a random point inside the storm.
		double angle = random.nextDouble() * Math.PI * 2;
		// Distance is 30% to 80% of the radius: radius 60 gives 18 to 48 blocks.
		double dist = storm.radius * (0.3 + random.nextDouble() * 0.5);
		int x = (int) Math.floor(storm.x + Math.cos(angle) * dist);
		int z = (int) Math.floor(storm.z + Math.sin(angle) * dist);
		if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) {
			return;
		}
		// Skips points more than 200 blocks horizontally from the nearest player; using the
		// player's own Y leaves height out of the comparison.
		if (near.distanceToSqr(x, near.getY(), z) > 200 * 200) {
			return;
		}
		// create can return null, in which case nothing spawns.
		RainCurtainEntity curtain = FrontEntities.RAIN_CURTAIN.get().create(level);
		if (curtain == null) {
			return;
		}
		int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
		curtain.setPos(x + 0.5, y, z + 0.5);
		// Width grows with intensity: 0.5 gives 12 + 8 = 20. The curtain's own tick later replaces
		// this yaw with one from the wind.
		curtain.configure(storm.id, (float) Math.toDegrees(angle),
				12f + storm.intensity * 16f, storm.intensity);
		level.addFreshEntity(curtain);
	}

	private void spawnDustDevil(ServerLevel level, StormRecord storm, ServerPlayer near) {
		// Half of all cycles skip dust devils entirely.
		if (random.nextInt(2) != 0) {
			return;
		}
		// At most three dust devils around the player.
		int existing = level.getEntitiesOfClass(DustDevilEntity.class,
				near.getBoundingBox().inflate(96, 64, 96)).size();
		// Counts every dust devil within 96 horizontal and 64 vertical blocks of the player,
		// whichever storm spawned it.
		if (existing >= 3) {
			return;
		}
		// Offsets run from -32 to 31 on each axis around the player.
		int x = near.getBlockX() + random.nextInt(64) - 32;
		int z = near.getBlockZ() + random.nextInt(64) - 32;
		if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) {
			return;
		}
		DustDevilEntity devil = FrontEntities.DUST_DEVIL.get().create(level);
		if (devil != null) {
			devil.setPos(x + 0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5);
			level.addFreshEntity(devil);
		}
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag input) {
		// Only the id is restored; the other synced fields come back from the record on the next
		// bind.
		entityData.set(STORM_ID, NbtCompat.getInt(input, "storm", -1));
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag output) {
		output.putInt("storm", stormId());
	}
}
