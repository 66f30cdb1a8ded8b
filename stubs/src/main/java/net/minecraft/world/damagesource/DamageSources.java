// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.damagesource;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;

public class DamageSources {
	private final Registry<DamageType> types;

	public DamageSources(RegistryAccess registryAccess) { types = registryAccess.registryOrThrow(Registries.DAMAGE_TYPE); }

	public DamageSource source(ResourceKey<DamageType> key) { return source(key, null); }
	public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(types.getHolderOrThrow(key), entity); }
	/**
	 * Looks the type up on each call, where Minecraft makes this source once in its constructor.
	 */
	public DamageSource lightningBolt() { return source(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("lightning_bolt"))); }
}
