package com.torlaria.entity;

import com.torlaria.atmosphere.StormRecord;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A storm-surge wave rolling ashore under a cyclone. It starts on a coastline column, faces
 * inland (its yaw is its heading), runs a short way up the land shoving what it meets, and
 * subsides.
 */
public class FloodSurgeEntity extends PhenomenonEntity {
	private static final int LIFETIME = 160;

	public FloodSurgeEntity(EntityType<? extends FloodSurgeEntity> type, Level level) {
		super(type, level);
	}

	/**
	 * Tries to start a surge on the coast near {@code nearest}: only under a category 2+ storm
	 * whose radius covers the player, and at most two surges around a player.
	 */
	public static void trySpawnAtCoast(ServerLevel level, StormRecord storm, ServerPlayer nearest) {
		if (storm.category() < 2 || Math.hypot(nearest.getX() - storm.x, nearest.getZ() - storm.z) > storm.radius
				|| level.getEntitiesOfClass(FloodSurgeEntity.class, nearest.getBoundingBox().inflate(64.0)).size() >= 2) {
			return;
		}
		RandomSource r = level.getRandom();
		int sea = level.getSeaLevel();
		for (int attempt = 0; attempt < 8; attempt++) {
			int x = Mth.floor(nearest.getX()) + r.nextInt(64) - 32;
			int z = Mth.floor(nearest.getZ()) + r.nextInt(64) - 32;
			int ground = FrontLevels.loaded(level, new BlockPos(x, 0, z))
					? level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) : sea - 1;
			if (ground < sea || ground > sea + 3) {
				continue;
			}
			// The nearest drowned column within 4 blocks gives the direction the sea comes from.
			for (int[] o : new int[][] {{4, 0}, {-4, 0}, {0, 4}, {0, -4}, {3, 3}, {-3, -3}, {3, -3}, {-3, 3}}) {
				if (FrontLevels.loaded(level, new BlockPos(x + o[0], 0, z + o[1]))
						&& level.getHeight(Heightmap.Types.OCEAN_FLOOR, x + o[0], z + o[1]) < sea - 1
						&& level.getHeight(Heightmap.Types.WORLD_SURFACE, x + o[0], z + o[1]) >= sea) {
					FloodSurgeEntity surge = FrontEntities.FLOOD_SURGE.get().create(level);
					if (surge == null) {
						return;
					}
					surge.setPos(x + 0.5, ground, z + 0.5);
					surge.setYRot((float) Math.toDegrees(Math.atan2(o[0], -o[1])));
					level.addFreshEntity(surge);
					level.playSound(null, surge.blockPosition(), FrontSounds.FLOOD_RISE.get(), SoundSource.WEATHER, 2.0f, 1.0f);
					return;
				}
			}
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		if (tickCount > LIFETIME) {
			discard();
			return;
		}
		double yaw = Math.toRadians(getYRot());
		double dirX = -Math.sin(yaw);
		double dirZ = Math.cos(yaw);
		// It slows as it runs up the land.
		double speed = 0.15 * (1.0 - (double) tickCount / LIFETIME);
		double nx = getX() + dirX * speed;
		double nz = getZ() + dirZ * speed;
		if (!FrontLevels.loaded(level, BlockPos.containing(nx, 0.0, nz))) {
			discard();
			return;
		}
		int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(nx), Mth.floor(nz));
		setPos(nx, getY() + (ground - getY()) * 0.2, nz);
		if (tickCount % 2 == 0) {
			for (Entity e : victims(getBoundingBox().inflate(2.0, 1.0, 2.0))) {
				e.push(dirX * 0.12, 0.04, dirZ * 0.12);
				e.hurtMarked = true;
			}
		}
	}
}
