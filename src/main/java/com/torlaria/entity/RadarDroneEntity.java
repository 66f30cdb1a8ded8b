/*
 * A drone entity that circles a fixed home point and, when a player uses a radar map on it, writes
 * a snapshot of the nearby atmosphere grid into that map. Home comes from the first tick's block
 * position unless setHome ran earlier. The orbit target is recomputed every tick from the tick
 * count and entity id. Home, a game-time survey cooldown and a float health pool are kept in save
 * data, and running out of health drops parts and removes the drone.
 */
package com.torlaria.entity;

import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.registry.FrontDataComponents;
import com.torlaria.registry.FrontItems;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.NbtCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A scanning drone that orbits its launch point and records weather maps for players. */
public class RadarDroneEntity extends Entity {
	/**
	 * Survey cooldown in game ticks: 1200 ticks is one minute at the standard 20 ticks per second.
	 */
	private static final int SURVEY_COOLDOWN = 1200;

	private BlockPos home = BlockPos.ZERO;
	/**
	 * False until setHome runs; tick then uses the current block position as home.
	 */
	private boolean homeSet;
	/**
	 * Starts one full cooldown in the past so the first survey is allowed at once: at game time 0,
	 * 0 - (-1200) = 1200, which is not below the cooldown.
	 */
	private long lastSurvey = -SURVEY_COOLDOWN;
	private float health = 6f;

	public RadarDroneEntity(EntityType<? extends RadarDroneEntity> type, Level level) {
		super(type, level);
		setNoGravity(true);
	}

	public void setHome(BlockPos pos) {
		// Converts to an immutable position so later changes to a mutable argument cannot move the
		// orbit.
		this.home = pos.immutable();
		this.homeSet = true;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public void tick() {
		super.tick();
		if (!homeSet) {
			setHome(blockPosition());
		}

		// Circle the home point at roughly 8 blocks, 6 blocks up.
		double t = (tickCount + getId() * 37) * 0.02;
		// The id*37 phase offset spreads drones that share a home around the circle. At 0.02
		// radians per tick, one lap takes about 314 ticks. The +0.5 centres the orbit on the
		// middle of the home block.
		double tx = home.getX() + 0.5 + Math.cos(t) * 8.0;
		double tz = home.getZ() + 0.5 + Math.sin(t) * 8.0;
		// Height bobs 0.8 blocks either way at three times the orbit rate.
		double ty = home.getY() + 6.0 + Math.sin(t * 3.0) * 0.8;

		Vec3 target = new Vec3(tx, ty, tz);
		// Moves 8% of the remaining gap each tick, so the drone eases after the moving target
		// instead of snapping to it.
		Vec3 motion = target.subtract(position()).scale(0.08);
		// Clients follow the server's updates, as home and tick count are not synced.
		if (!level().isClientSide()) {
			setDeltaMovement(motion);
			setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
			// atan2(-x, z) turns the motion vector into a yaw in degrees facing the direction of
			// travel.
			setYRot((float) Math.toDegrees(Math.atan2(-motion.x, motion.z)));
		}

		// About one tick in ten shows a spark, and only on the client.
		if (level().isClientSide() && random.nextInt(10) == 0) {
			level().addParticle(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(), 0, -0.05, 0);
		}
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (!stack.is(FrontItems.RADAR_MAP.get())) {
			return InteractionResult.PASS;
		}
		// The client returns early; the cooldown, capture and item change happen only on the
		// server.
		if (!(level() instanceof ServerLevel level)) {
			return InteractionResult.SUCCESS;
		}
		// Checked before the simulation test, and neither failure resets the cooldown.
		if (level.getGameTime() - lastSurvey < SURVEY_COOLDOWN) {
			player.displayClientMessage(Component.translatable("torlaria.radar_drone.recharging"), true);
			return InteractionResult.FAIL;
		}
		if (!AtmosphereManager.isSimulated(level)) {
			player.displayClientMessage(Component.translatable("torlaria.radar_drone.no_signal"), true);
			return InteractionResult.FAIL;
		}

		// floorDiv rounds negative block coordinates down, so with a cell size of 16, block -1
		// maps to cell -1 rather than 0.
		int size = AtmosphereManager.cellSize(level);
		RadarSnapshot snapshot = RadarSnapshot.capture(AtmosphereManager.data(level),
				Math.floorDiv(getBlockX(), size), Math.floorDiv(getBlockZ(), size),
				8, 2, level.getGameTime());
		// Sets the snapshot as a data component on the held map stack, replacing any earlier one.
		stack.set(FrontDataComponents.RADAR_SNAPSHOT.get(), snapshot);
		// The cooldown restarts only after a successful capture.
		lastSurvey = level.getGameTime();

		level.playSound(null, blockPosition(), FrontSounds.RADAR_SWEEP.get(), SoundSource.NEUTRAL, 0.8f, 1.3f);
		player.displayClientMessage(Component.translatable("torlaria.radar.map_recorded"), true);
		return InteractionResult.SUCCESS;
	}

	/** Lets players target the drone with clicks and attacks. */
	@Override
	public boolean isPickable() {
		return true;
	}

	@Override
	public boolean hurt(DamageSource source, float damage) {
		// Damage is applied only on the server; the client reports the hit as not taken.
		if (!(level() instanceof ServerLevel level)) {
			return false;
		}
		if (isInvulnerableTo(source)) {
			return false;
		}
		// Health starts at 6 and is neither synced nor regenerated here, so damage accumulates
		// across hits.
		health -= damage;
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(), 6, 0.2, 0.2, 0.2, 0.1);
		// The comparison uses <= so overshooting damage also destroys the drone.
		if (health <= 0f) {
			// Drop the wreckage: wire and the map board.
			spawnAtLocation(new ItemStack(FrontItems.COPPER_WIRE_COIL.get(), 2));
			spawnAtLocation(new ItemStack(FrontItems.RADAR_MAP.get()));
			discard();
		}
		return true;
	}

	@Override
	protected boolean canAddPassenger(Entity passenger) {
		return false;
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag input) {
		// Home is restored only when the saved flag is true; otherwise the next tick takes the
		// current position.
		if (NbtCompat.getBoolean(input, "home_set", false)) {
			setHome(BlockPos.of(NbtCompat.getLong(input, "home", 0L)));
		}
		// These defaults match the field initialisers, so missing keys behave like a fresh drone.
		lastSurvey = NbtCompat.getLong(input, "last_survey", -SURVEY_COOLDOWN);
		health = NbtCompat.getFloat(input, "health", 6f);
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag output) {
		output.putBoolean("home_set", homeSet);
		output.putLong("home", home.asLong());
		output.putLong("last_survey", lastSurvey);
		output.putFloat("health", health);
	}
}
