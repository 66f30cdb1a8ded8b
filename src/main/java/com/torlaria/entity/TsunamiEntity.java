/*
 * Moves a wave entity through four phases held in synced data, with phaseTicks counting ticks
 * since the last change. Drawback and recede only wait out 40 ticks each. During approach and
 * break, each server tick steps the wave along its heading at the current speed, checks the ground
 * a few blocks ahead, and pushes and hurts entities in a band across its front. Approach turns to
 * break when the sea floor ahead reaches sea level. Break then spends speed against the land and,
 * every other tick, places water through flood and records it in the atmosphere data.
 */
package com.torlaria.entity;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.registry.FrontDamageTypes;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontLevels;
import com.torlaria.world.TsunamiManager;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A tsunami wave. It first draws the sea back (phase 0), then rolls toward the coast at sea level
 * (1); on reaching land it breaks (2) and runs inland, flooding the ground it covers, until its
 * momentum is spent and it recedes (3) and is gone. Its yaw is its heading.
 */
public class TsunamiEntity extends PhenomenonEntity {
	/**
	 * Height and phase are synced; heading, speed and distance travelled live only on the server
	 * and are not saved.
	 */
	private static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.defineId(TsunamiEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(TsunamiEntity.class, EntityDataSerializers.INT);

	public static final int DRAWBACK = 0, APPROACH = 1, BREAK = 2, RECEDE = 3;
	private static final int DRAWBACK_TICKS = 40;
	private static final int RECEDE_TICKS = 40;
	/** Blocks travelled at most before the wave spends itself at sea. */
	private static final double MAX_TRAVEL = 320.0;

	/**
	 * The heading is +X until setup runs. dirX and dirZ are treated as a unit vector by both the
	 * step and the band checks.
	 */
	private double dirX = 1.0;
	private double dirZ;
	/**
	 * Blocks per tick; only break lowers it.
	 */
	private double speed = 0.5;
	private double travelled;
	/**
	 * setPhase resets this to 0 and tick raises it first, so the first tick of a phase sees 1.
	 */
	private int phaseTicks;

	public TsunamiEntity(EntityType<? extends TsunamiEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(HEIGHT, 6f);
		builder.define(PHASE, DRAWBACK);
	}

	/** Direction of travel (a unit vector) and wave height in blocks. */
	public void setup(double dirX, double dirZ, float height) {
		this.dirX = dirX;
		this.dirZ = dirZ;
		entityData.set(HEIGHT, height);
		// Minecraft yaw faces (-sin, cos), so heading (0, 1) gives 0° and (1, 0) gives -90°.
		setYRot((float) Math.toDegrees(Math.atan2(-dirX, dirZ)));
	}

	public int phase() {
		return entityData.get(PHASE);
	}

	public float waveHeight() {
		return entityData.get(HEIGHT);
	}

	private void setPhase(int phase) {
		entityData.set(PHASE, phase);
		phaseTicks = 0;
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		phaseTicks++;
		switch (phase()) {
			case DRAWBACK -> {
				// Plays once, on the first tick of drawback; the wave stays still in this phase.
				if (phaseTicks == 1) {
					level.playSound(null, blockPosition(), FrontSounds.SEA_WITHDRAW.get(), SoundSource.WEATHER, 3.0f, 0.8f);
				}
				if (phaseTicks >= DRAWBACK_TICKS) {
					setPhase(APPROACH);
					level.playSound(null, blockPosition(), FrontSounds.TSUNAMI_ROAR.get(), SoundSource.WEATHER, 5.0f, 0.8f);
				}
				// Drawback and recede return here, so the movement, flooding and entity code below
				// runs only in approach and break.
				return;
			}
			case RECEDE -> {
				if (phaseTicks >= RECEDE_TICKS) {
					discard();
				}
				return;
			}
			default -> { }
		}

		double nx = getX() + dirX * speed;
		double nz = getZ() + dirZ * speed;
		// Sampled four blocks past the next position, so the wave breaks, or recedes at unloaded
		// ground, before its body arrives.
		BlockPos ahead = BlockPos.containing(nx + dirX * 4.0, 0, nz + dirZ * 4.0);
		// travelled grows by speed each tick, so at the starting 0.5 a wave that never reaches
		// land recedes after about 640 ticks.
		if (!FrontLevels.loaded(level, ahead) || travelled > MAX_TRAVEL) {
			setPhase(RECEDE);
			return;
		}
		int sea = level.getSeaLevel();
		// An ocean-floor height at or above sea level means there is no water column ahead.
		if (phase() == APPROACH && level.getHeight(Heightmap.Types.OCEAN_FLOOR, ahead.getX(), ahead.getZ()) >= sea) {
			setPhase(BREAK);
			level.playSound(null, blockPosition(), FrontSounds.WAVE_CRASH.get(), SoundSource.WEATHER, 5.0f, 0.9f);
		}
		if (phase() == BREAK) {
			// Running up the land costs momentum, more so uphill.
			int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(nx), Mth.floor(nz));
			// A 6-block wave on ground at sea level loses 0.004 per tick, so from 0.5 it lasts
			// about 113 ticks. Ground 4 above sea triples that loss, and a 12-block wave halves
			// it.
			speed -= 0.004 * Math.max(1.0, 1.0 + (ground - sea) * 0.5) * 6.0 / waveHeight();
			if (speed < 0.05) {
				setPhase(RECEDE);
				return;
			}
			if (phaseTicks % 2 == 0) {
				flood(level, ground, sea);
			}
		}
		travelled += speed;
		// Y is kept, so the wave stays at the height it was placed at.
		setPos(nx, getY(), nz);

		float height = waveHeight();
		float half = 4f + height;
		// The box is a broad pass; the test below keeps only entities inside the band.
		for (Entity e : victims(getBoundingBox().inflate(half, height, half))) {
			double rx = e.getX() - getX();
			double rz = e.getZ() - getZ();
			// The first term is the sideways offset and the second the offset along the heading,
			// so a 6-block wave hits a band 20 wide and 12 deep.
			if (Math.abs(rx * -dirZ + rz * dirX) > half || Math.abs(rx * dirX + rz * dirZ) > 6.0) {
				continue;
			}
			e.push(dirX * 0.15, 0.05, dirZ * 0.15);
			e.hurtMarked = true;
			if (phaseTicks % 10 == 0) {
				// Every 10 phase ticks the band deals 2 + height/2 damage: 5 for a 6-block wave.
				e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.TSUNAMI), 2f + height * 0.5f);
			}
		}
	}

	/** Lays water over the land at the face, held as flood water so it drains later. */
	private void flood(ServerLevel level, int ground, int sea) {
		// Water rises to two above the ground ahead, but no higher than sea + round(height × speed
		// × 2). A 6-block wave allows sea + 6 at speed 0.5 and only sea + 1 at speed 0.1; the fill
		// stops below top.
		int top = Math.min(ground + 2, sea + Math.round(waveHeight() * (float) speed * 2.0f));
		// Without a simulated atmosphere the water is placed but not recorded.
		AtmosphereData data = AtmosphereManager.isSimulated(level) ? AtmosphereManager.data(level) : null;
		int cell = AtmosphereManager.cellSize(level);
		// Each call passes TsunamiManager.hold an expiry 400 ticks after the current game time.
		long expire = level.getGameTime() + 400L;
		float half = 4f + waveHeight();
		int placed = 0;
		// Columns sit every 2 blocks along (-dirZ, dirX) through the wave's position before this
		// tick's step: 11 columns for a 6-block wave. Because of the 24-block cap, the negative-s
		// side fills first.
		for (float s = -half; s <= half && placed < 24; s += 2f) {
			int x = Mth.floor(getX() - dirZ * s);
			int z = Mth.floor(getZ() + dirX * s);
			if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) {
				continue;
			}
			// Each column fills upward from its own first free block, while top comes from the
			// ground at the next position.
			int y0 = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			for (int y = y0; y < top && placed < 24; y++) {
				BlockPos pos = new BlockPos(x, y, z);
				BlockState state = level.getBlockState(pos);
				// The column stops at the first block that is neither air nor replaceable,
				// fluid-free and without a block entity, so existing water and solid blocks cap
				// it.
				if (!state.isAir() && !(state.canBeReplaced() && state.getFluidState().isEmpty() && !state.hasBlockEntity())) {
					break;
				}
				level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
				placed++;
				if (data != null) {
					// floorDiv keeps negative coordinates in the right cell: x = -1 with a cell
					// size of 16 gives -1, not 0.
					long key = AtmosCell.key(Math.floorDiv(x, cell), Math.floorDiv(z, cell));
					data.floodWater(key).add(pos.asLong());
					TsunamiManager.hold(level, key, expire);
				}
			}
		}
		if (data != null && placed > 0) {
			// Marked dirty only when positions were recorded, so they are saved with the
			// atmosphere data.
			data.setDirty();
		}
	}
}
