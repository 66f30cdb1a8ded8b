// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

/**
 * One entity only; the game keeps separate direct and causing entities.
 */
public record DamageSource(Holder<DamageType> typeHolder, Entity getEntity) {}
