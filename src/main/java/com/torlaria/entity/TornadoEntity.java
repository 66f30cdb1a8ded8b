/*
 * Drives a funnel entity from a storm record, looked up by its synced id on each server tick. The
 * funnel removes itself once the record is gone or the record's column is unloaded. Otherwise it
 * copies the record into synced data, eases toward the record's position on the ground and runs
 * staggered jobs keyed on tickCount. Every second tick swirl pushes nearby entities, every fifth
 * tick tear strips blocks on land, and sound and advancement checks run less often. The synced
 * rating sets reach, push strength, damage and how many columns tear samples, so both jobs read
 * the values bind last copied.
 */
package com.torlaria.entity;

import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.atmosphere.StormType;
import com.torlaria.registry.FrontDamageTypes;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontSounds;
import com.torlaria.registry.FrontTags;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The funnel of a TORNADO or WATERSPOUT storm record. Not saved: it is respawned from the record
 * and follows it along the ground every tick. It swirls and lifts entities, and a land tornado
 * tears loose blocks into {@link WindDebrisEntity} when storm block damage is on.
 */
public class TornadoEntity extends PhenomenonEntity {
	/**
	 * Synced to clients; each holds its default below until bind copies a record in.
	 */
	private static final EntityDataAccessor<Integer> STORM_ID = SynchedEntityData.defineId(TornadoEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> RATING = SynchedEntityData.defineId(TornadoEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Boolean> WATERSPOUT = SynchedEntityData.defineId(TornadoEntity.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Float> INTENSITY = SynchedEntityData.defineId(TornadoEntity.class, EntityDataSerializers.FLOAT);

	/** Debris thrown at most around one funnel. */
	private static final int MAX_DEBRIS = 12;

	public TornadoEntity(EntityType<? extends TornadoEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		// bind must run before the first tick, since tick looks up the record by this id and
		// discards the funnel if the lookup returns null.
		builder.define(STORM_ID, -1);
		builder.define(RATING, 0);
		builder.define(WATERSPOUT, false);
		builder.define(INTENSITY, 0f);
	}

	/** Copies the record's id, EF rating (from its peak), kind and intensity. */
	public void bind(StormRecord storm) {
		entityData.set(STORM_ID, storm.id);
		entityData.set(RATING, storm.category());
		entityData.set(WATERSPOUT, storm.type == StormType.WATERSPOUT);
		entityData.set(INTENSITY, storm.intensity);
	}

	public int stormId() {
		return entityData.get(STORM_ID);
	}

	/** Enhanced Fujita rating, 0..5. */
	public int rating() {
		return entityData.get(RATING);
	}

	public boolean isWaterspout() {
		return entityData.get(WATERSPOUT);
	}

	public float intensity() {
		return entityData.get(INTENSITY);
	}

	/** Radius of the damaging winds in blocks. */
	private float reach() {
		// Rating 0 gives 6 blocks and rating 5 gives 16; swirl uses this as its cylinder radius
		// and tear as the half-width of its sampling square.
		return 6f + 2f * rating();
	}

	@Override
	public void tick() {
		super.tick();
		// All weather effects run on the server; the client renders only from synced data and
		// position updates.
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		StormRecord storm = storm(level, stormId());
		// The loaded check is on the record's column, not the funnel's, so the funnel goes as soon
		// as its storm moves into unloaded ground.
		if (storm == null || !FrontLevels.loaded(level, BlockPos.containing(storm.x, 0, storm.z))) {
			discard();
			return;
		}
		// Copying every tick keeps the client's rating and intensity in step with the record as it
		// strengthens or weakens.
		bind(storm);
		// This is the first free block above motion-blocking blocks at the record's column, so the
		// funnel settles on treetops and roofs. Easing then leaves a record 10 blocks away only 8
		// blocks away on the next tick.
		int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(storm.x), Mth.floor(storm.z));
		// The funnel closes a fifth of the gap to its record each tick and hugs the ground.
		setPos(getX() + (storm.x - getX()) * 0.2, getY() + (ground - getY()) * 0.2, getZ() + (storm.z - getZ()) * 0.2);

		// swirl only ever runs on even ticks, but its damage check on tickCount % 10 still fires,
		// because every multiple of 10 is even.
		if (tickCount % 2 == 0) {
			swirl(level);
		}
		if (!isWaterspout() && tickCount % 5 == 0 && FrontConfig.COMMON.stormBlockDamageEnabled.get()) {
			tear(level);
		}
		if (tickCount % 60 == 0) {
			level.playSound(null, blockPosition(), (isWaterspout() ? FrontSounds.WATERSPOUT_HISS : FrontSounds.TORNADO_ROAR).get(),
					SoundSource.WEATHER, 3.0f, 0.8f + random.nextFloat() * 0.2f);
		}
		// Checked every 20 ticks, for each player in the level within 64 blocks in 3D distance.
		if (tickCount % 20 == 0 && (isWaterspout() || rating() >= 5)) {
			for (ServerPlayer player : level.players()) {
				if (player.distanceToSqr(getX(), getY(), getZ()) < 64.0 * 64.0) {
					FrontAdvancements.award(player, isWaterspout() ? FrontAdvancements.SPOUT : FrontAdvancements.FINGER_OF_GOD);
				}
			}
		}
	}

	/** Spins entities round the funnel, pulls them in and lifts them; the core hurts. */
	private void swirl(ServerLevel level) {
		float reach = reach();
		// For example, intensity 1 at rating 3 gives strength 0.8; with reach 12, an entity 6
		// blocks out gets f = 0.8 × 0.5 × 0.3 = 0.12, which is 0.12 sideways, 0.06 inward and
		// 0.072 up per push.
		float strength = intensity() * (0.5f + rating() * 0.1f);
		// The box is a broad pass reaching 8 blocks above and below; the distance check trims it
		// to a vertical cylinder.
		for (Entity e : victims(getBoundingBox().inflate(reach, 8.0, reach))) {
			double dx = e.getX() - getX();
			double dz = e.getZ() - getZ();
			// Clamping to 1 avoids dividing by zero for an entity on the axis.
			double d = Math.max(1.0, Math.sqrt(dx * dx + dz * dz));
			if (d > reach) {
				continue;
			}
			double f = strength * (1.0 - d / reach) * 0.3;
			// (dz, -dx)/d is the tangent and -(dx, dz)/d × 0.5 the inward pull, so entities circle
			// while drifting toward the axis. Because of the 1 - d/reach factor, f falls to zero
			// at the edge of reach.
			e.push((dz / d - dx / d * 0.5) * f, f * 0.6, (-dx / d - dz / d * 0.5) * f);
			// Marks the changed motion so it is sent to clients, players included.
			e.hurtMarked = true;
			// Only the inner half of reach hurts, once every 10 ticks, for 1 + rating damage: 4 at
			// rating 3.
			if (tickCount % 10 == 0 && d < reach * 0.5) {
				e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.TORNADO), 1f + rating());
			}
		}
	}

	/** Breaks leaves and fragile blocks under the funnel and flings weak blocks as debris. */
	private void tear(ServerLevel level) {
		float reach = reach();
		// Counted once per call within 48 blocks of the funnel and raised as chunks are thrown, so
		// one call never takes the count past MAX_DEBRIS.
		int debris = level.getEntitiesOfClass(WindDebrisEntity.class, getBoundingBox().inflate(48.0)).size();
		// Takes rating + 1 samples per call: one column at EF0 and six at EF5.
		for (int i = 0; i <= rating(); i++) {
			int x = Mth.floor(getX() + (random.nextDouble() * 2.0 - 1.0) * reach);
			int z = Mth.floor(getZ() + (random.nextDouble() * 2.0 - 1.0) * reach);
			if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) {
				continue;
			}
			// below() turns the first free position into the topmost motion-blocking block of the
			// column.
			BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z)).below();
			BlockState state = level.getBlockState(top);
			// Air, blocks with block entities and unbreakable blocks (negative destroy speed) are
			// left alone.
			if (state.isAir() || state.hasBlockEntity() || state.getDestroySpeed(level, top) < 0f) {
				continue;
			}
			if (state.is(BlockTags.LEAVES) || state.is(FrontTags.Blocks.STORM_FRAGILE)) {
				// Leaves and storm-fragile blocks break without drops, whatever the debris count.
				level.destroyBlock(top, false);
			} else if (debris < MAX_DEBRIS && state.getDestroySpeed(level, top) <= 0.5f + rating() * 0.5f
					&& random.nextFloat() < 0.3f) {
				// Only blocks no harder than 0.5 + 0.5 × rating (0.5 at EF0, 3.0 at EF5) can fly,
				// each with a 30% chance. If create returns null, the block stays.
				WindDebrisEntity chunk = FrontEntities.WIND_DEBRIS.get().create(level);
				if (chunk == null) {
					continue;
				}
				// The block is set straight to air, so it drops nothing; the chunk carries its
				// state instead.
				level.setBlock(top, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
				chunk.setPos(x + 0.5, top.getY() + 1.0, z + 0.5);
				// The throw velocity is the column's offset turned a quarter, so debris leaves in
				// the swirl's direction and faster from the rim: 10 blocks out gives 0.8 sideways,
				// plus 0.6 to 1.0 up.
				chunk.launch(state, (z - getZ()) * 0.08, 0.6 + random.nextDouble() * 0.4, -(x - getX()) * 0.08);
				level.addFreshEntity(chunk);
				debris++;
			}
		}
	}
}
