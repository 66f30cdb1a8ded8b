package com.torlaria.entity;

import com.torlaria.registry.FrontDamageTypes;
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
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The leading edge of a snow slide. It runs downhill along the surface, gathering speed on the
 * slope and losing it on the flat, strips the snow it passes over, and when it stops it dumps
 * what it carried as a snow pile and is gone.
 */
public class AvalancheEntity extends PhenomenonEntity {
	private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.defineId(AvalancheEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> HEADING = SynchedEntityData.defineId(AvalancheEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> SPEED = SynchedEntityData.defineId(AvalancheEntity.class, EntityDataSerializers.FLOAT);

	private static final int MAX_AGE = 600;
	private static final float MAX_SPEED = 1.0f;

	private double dirX = 1.0;
	private double dirZ;
	/** Snow blocks picked up on the way down. */
	private int carried;

	public AvalancheEntity(EntityType<? extends AvalancheEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(WIDTH, 10f);
		builder.define(HEADING, 0f);
		builder.define(SPEED, 0.3f);
	}

	/** Unit downhill direction; strength 0..1 gives a front 6 to 20 blocks wide and the start speed. */
	public void configure(double dirX, double dirZ, float strength) {
		this.dirX = dirX;
		this.dirZ = dirZ;
		entityData.set(WIDTH, 6f + 14f * strength);
		entityData.set(HEADING, (float) Math.toDegrees(Math.atan2(-dirX, dirZ)));
		entityData.set(SPEED, 0.2f + 0.3f * strength);
		setYRot(heading());
	}

	public float slideWidth() {
		return entityData.get(WIDTH);
	}

	/** Direction of travel in degrees (MC yaw). */
	public float heading() {
		return entityData.get(HEADING);
	}

	/** Blocks per tick. */
	public float slideSpeed() {
		return entityData.get(SPEED);
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		if (tickCount == 1) {
			for (ServerPlayer player : level.players()) {
				if (player.distanceToSqr(getX(), getY(), getZ()) < 48.0 * 48.0) {
					FrontAdvancements.award(player, FrontAdvancements.AVALANCHE);
				}
			}
		}
		float speed = slideSpeed();
		double nx = getX() + dirX * speed;
		double nz = getZ() + dirZ * speed;
		if (!FrontLevels.loaded(level, BlockPos.containing(nx + dirX * 2.0, 0, nz + dirZ * 2.0))) {
			settle(level);
			return;
		}
		int here = surface(level, nx, nz);
		int ahead = surface(level, nx + dirX * 2.0, nz + dirZ * 2.0);
		// A drop of more than 8 is a cliff and a rise of more than 2 a wall: either stops it.
		if (getY() - here > 8.0 || here - getY() > 2.0) {
			settle(level);
			return;
		}
		double grade = (here - ahead) / 2.0;
		speed += (float) (0.05 * grade - 0.02);
		if (grade <= 0.25) {
			speed -= 0.1f * speed;
		}
		speed = Mth.clamp(speed, 0f, MAX_SPEED);
		entityData.set(SPEED, speed);
		if (speed < 0.06f && grade <= 0.25 || tickCount > MAX_AGE) {
			setPos(nx, here, nz);
			settle(level);
			return;
		}
		strip(level, nx, nz);
		setPos(nx, here, nz);

		float half = slideWidth() / 2f;
		for (Entity e : victims(getBoundingBox().inflate(half, 2.0, half))) {
			e.push(dirX * speed * 0.3, 0.02, dirZ * speed * 0.3);
			e.hurtMarked = true;
			if (tickCount % 10 == 0) {
				e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.AVALANCHE), 1f + 3f * speed);
			}
		}
		if (tickCount % 40 == 0) {
			level.playSound(null, blockPosition(), FrontSounds.AVALANCHE_ROAR.get(), SoundSource.BLOCKS, 2.0f, 0.8f + speed * 0.2f);
		}
	}

	/** First free y above the ground of a column. */
	private static int surface(ServerLevel level, double x, double z) {
		return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
	}

	/** Takes the top snow of every column across the front. */
	private void strip(ServerLevel level, double x, double z) {
		float half = slideWidth() / 2f;
		for (float s = -half; s <= half; s += 1f) {
			BlockPos column = BlockPos.containing(x - dirZ * s, 0, z + dirX * s);
			if (!FrontLevels.loaded(level, column)) {
				continue;
			}
			BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column).below();
			if (level.getBlockState(top).is(BlockTags.SNOW)) {
				level.setBlock(top, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
				carried++;
			}
		}
	}

	/** Dumps the carried snow across the front and the row behind, then ends the slide. */
	private void settle(ServerLevel level) {
		float half = slideWidth() / 2f;
		int left = carried + 12;
		for (int row = 0; row < 3 && left > 0; row++) {
			for (float s = -half; s <= half && left > 0; s += 1f) {
				BlockPos column = BlockPos.containing(getX() - dirZ * s - dirX * row, 0, getZ() + dirX * s - dirZ * row);
				if (!FrontLevels.loaded(level, column)) {
					continue;
				}
				BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
				if (level.getBlockState(top).isAir()) {
					level.setBlock(top, Blocks.SNOW_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
					left--;
				}
			}
		}
		discard();
	}
}
