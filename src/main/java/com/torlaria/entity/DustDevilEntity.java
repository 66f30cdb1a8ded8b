/*
 * Moves a short-lived dust whirl over the ground on the server, steered by the local wind plus a
 * random drift. Each tick it moves, eases down onto the terrain and, every other tick, swirls
 * nearby movable entities upward; it is discarded when its lifetime ends or it would leave loaded
 * chunks.
 */
package com.torlaria.entity;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.util.FrontLevels;
import com.torlaria.world.WeatherQuery;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A short-lived whirl of dust spun up inside a dust storm. It needs no setup: it wanders with the
 * local wind over the terrain, lifts light things it passes, and dies after its lifetime.
 */
public class DustDevilEntity extends PhenomenonEntity {
	/**
	 * Below zero means not yet drawn; the first server tick picks 300 to 599 ticks.
	 */
	private int lifetime = -1;
	private double wanderX;
	private double wanderZ;

	public DustDevilEntity(EntityType<? extends DustDevilEntity> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		if (lifetime < 0) {
			lifetime = 300 + random.nextInt(300);
		}
		if (tickCount > lifetime) {
			discard();
			return;
		}
		// A fresh random drift is drawn once every 40 ticks.
		if (tickCount % 40 == 1) {
			wanderX = random.nextGaussian() * 0.05;
			wanderZ = random.nextGaussian() * 0.05;
		}
		AtmosCell cell = WeatherQuery.cellAt(level, blockPosition());
		// Wind is scaled by 0.01, so a windX of 5 moves it 0.05 blocks per tick before drift.
		double nx = getX() + cell.windX * 0.01 + wanderX;
		double nz = getZ() + cell.windZ * 0.01 + wanderZ;
		if (!FrontLevels.loaded(level, BlockPos.containing(nx, 0.0, nz))) {
			discard();
			return;
		}
		int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(nx), (int) Math.floor(nz));
		// Closes 20% of the height gap each tick: at y 70 over ground 65 it goes to 69.
		setPos(nx, getY() + (ground - getY()) * 0.2, nz);

		if (tickCount % 2 == 0) {
			for (Entity e : victims(getBoundingBox().inflate(1.5, 0.0, 1.5))) {
				double dx = e.getX() - getX();
				double dz = e.getZ() - getZ();
				// The 0.5 floor keeps the push bounded for entities near the axis.
				double d = Math.max(0.5, Math.sqrt(dx * dx + dz * dz));
				// The push runs at right angles to the offset, circling entities round the whirl:
				// one 1 block east gets (0, 0.06, -0.08).
				e.push(dz / d * 0.08, 0.06, -dx / d * 0.08);
				e.hurtMarked = true;
			}
		}
	}
}
