package com.torlaria.entity;

import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.StormRecord;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the large weather bodies: they float free of gravity, cannot be hurt, are seen from
 * their whole tracking range and are never pushed by typhoon wind. They are not saved: each is
 * rebuilt by whatever drives it, or simply ends with the area's unloading.
 */
public abstract class PhenomenonEntity extends Entity {
	protected PhenomenonEntity(EntityType<?> type, Level level) {
		super(type, level);
		setNoGravity(true);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public boolean shouldBeSaved() {
		return false;
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag input) {
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag output) {
	}

	@Override
	public boolean hurt(DamageSource source, float damage) {
		return false;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return distance < 512.0 * 512.0;
	}

	/** The live record of a storm, or null when it has ended or the level is not simulated. */
	@Nullable
	protected static StormRecord storm(ServerLevel level, int id) {
		return AtmosphereManager.isSimulated(level) ? AtmosphereManager.data(level).storm(id) : null;
	}

	/** Whether weather can move or hurt {@code e}: not a phenomenon, spectator, creative or flying player. */
	static boolean movable(Entity e) {
		return !(e instanceof PhenomenonEntity) && !e.isSpectator()
				&& !(e instanceof Player p && (p.isCreative() || p.getAbilities().flying));
	}

	/** The entities in {@code box} that weather can move. */
	protected List<Entity> victims(AABB box) {
		return level().getEntities(this, box, PhenomenonEntity::movable);
	}
}
