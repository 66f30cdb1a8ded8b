package com.torlaria.entity;

import com.torlaria.registry.FrontDamageTypes;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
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
public class HailClusterEntity extends Entity {
	private static final int MAX_AGE = 200;

	public HailClusterEntity(EntityType<? extends HailClusterEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public boolean shouldBeSaved() {
		return false;
	}

	@Override
	public void tick() {
		super.tick();
		Vec3 v = getDeltaMovement();
		v = new Vec3(v.x * 0.98, Math.max(-1.6, v.y - 0.08), v.z * 0.98);
		setDeltaMovement(v);
		Vec3 next = position().add(v);
		if (!(level() instanceof ServerLevel level)) {
			setPos(next.x, next.y, next.z);
			return;
		}
		BlockPos at = BlockPos.containing(next);
		if (tickCount > MAX_AGE || !FrontLevels.loaded(level, at)) {
			discard();
			return;
		}
		for (Entity e : level.getEntities(this, getBoundingBox().expandTowards(v), PhenomenonEntity::movable)) {
			if (e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.HAIL, this), 2f) && e instanceof ServerPlayer player) {
				FrontAdvancements.award(player, FrontAdvancements.HAILSTORM);
			}
			discard();
			return;
		}
		if (!level.getBlockState(at).isAir()) {
			level.playSound(null, at, FrontSounds.HAIL_IMPACT.get(), SoundSource.WEATHER, 0.6f, 0.9f + random.nextFloat() * 0.3f);
			discard();
			return;
		}
		setPos(next.x, next.y, next.z);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag input) {
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag output) {
	}
}
