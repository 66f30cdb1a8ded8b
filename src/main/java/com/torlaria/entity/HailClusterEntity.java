/*
 * Falls a hail clump under the base tick with a 200-tick age limit. On the server, fly first
 * checks this tick's swept box for movable entities, then the block ahead, and either ends the
 * clump.
 */
package com.torlaria.entity;

import com.torlaria.registry.FrontDamageTypes;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A clump of hailstones falling from a hail cell. It drops fast, hurts what it lands on and
 * shatters; a roof stops it.
 */
public class HailClusterEntity extends BallisticEntity {
	public HailClusterEntity(EntityType<? extends HailClusterEntity> type, Level level) {
		super(type, level, 200);
	}

	@Override
	protected Vec3 accelerate(Vec3 v) {
		// Horizontal speed loses 2% per tick and gravity adds 0.08 downward, capped at 1.6: from
		// rest, vy runs -0.08, -0.16 and on.
		return new Vec3(v.x * 0.98, Math.max(-1.6, v.y - 0.08), v.z * 0.98);
	}

	@Override
	protected boolean fly(ServerLevel level, Vec3 v, BlockPos at) {
		// expandTowards(v) covers the whole path of this tick.
		for (Entity e : level.getEntities(this, getBoundingBox().expandTowards(v), PhenomenonEntity::movable)) {
			// The advancement needs hurt to return true and a player target.
			if (e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.HAIL, this), 2f) && e instanceof ServerPlayer player) {
				FrontAdvancements.award(player, FrontAdvancements.HAILSTORM);
			}
			// The first entity found ends the clump; returning false stops the base tick from
			// moving it.
			discard();
			return false;
		}
		if (!level.getBlockState(at).isAir()) {
			level.playSound(null, at, FrontSounds.HAIL_IMPACT.get(), SoundSource.WEATHER, 0.6f, 0.9f + random.nextFloat() * 0.3f);
			discard();
			return false;
		}
		return true;
	}
}
