// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
	private final Holder<MobEffect> effect;
	private int duration;

	/**
	 * Amplifier, ambient and visible are dropped here, unlike the game, which keeps them.
	 */
	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
		this.effect = effect;
		this.duration = duration;
	}

	public Holder<MobEffect> getEffect() { return effect; }
	public int getDuration() { return duration; }
	public boolean tick() { return duration == -1 || --duration > 0; }
}
