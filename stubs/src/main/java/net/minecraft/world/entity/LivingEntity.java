// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private static final EntityDataAccessor<Float> HEALTH = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
	private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(HEALTH, 20.0F); }

	public abstract ItemStack getItemBySlot(EquipmentSlot slot);
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public float getHealth() { return entityData.get(HEALTH); }
	@Override
	public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

	/**
	 * Subtracts the full amount with no armor, invulnerability ticks, knockback or death handling,
	 * unlike the game.
	 */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (isInvulnerableTo(source) || level().isClientSide() || !isAlive()) return false;
		hurtMarked = true;
		entityData.set(HEALTH, Math.max(0.0F, getHealth() - amount));
		return true;
	}

	/**
	 * Keeps whichever instance lasts longer, while the game merges the two so that a higher
	 * amplifier can win.
	 */
	public boolean addEffect(MobEffectInstance effect) {
		MobEffectInstance old = effects.get(effect.getEffect());
		if (old != null && old.getDuration() >= effect.getDuration()) return false;
		effects.put(effect.getEffect(), effect);
		return true;
	}

	@Override
	public void tick() {
		super.tick();
		effects.values().removeIf(e -> !e.tick());
		travel();
	}

	@Override
	protected double getDefaultGravity() { return 0.08; }

	protected void travel() {
		double g = getGravity();
		if (getDeltaMovement().y <= 0.0 && effects.containsKey(MobEffects.SLOW_FALLING)) {
			g = Math.min(g, 0.01);
			resetFallDistance();
		}
		move(MoverType.SELF, getDeltaMovement());
		Vec3 v = getDeltaMovement();
		double friction = onGround() ? 0.546 : 0.91;
		setDeltaMovement(v.x * friction, (v.y - g) * 0.98, v.z * friction);
	}
}
