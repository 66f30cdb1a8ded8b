// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.effect;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
	public static final Holder<MobEffect> SLOW_FALLING = Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace("slow_falling"), new MobEffect());
}
