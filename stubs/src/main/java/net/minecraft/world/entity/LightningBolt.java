// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

	@Override
	public void tick() {
		super.tick();
		if (tickCount == 1 && !level().isClientSide()) {
			// Only deals damage here, while the game's strike also sets targets and nearby blocks
			// on fire.
			for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) e.hurt(level().damageSources().lightningBolt(), 5.0F);
		}
		if (tickCount > 2) discard();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {}
	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {}
	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {}
}
