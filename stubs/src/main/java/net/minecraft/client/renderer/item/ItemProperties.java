// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;

import org.jetbrains.annotations.Nullable;

public class ItemProperties {
	/**
	 * This stores nothing, while Minecraft keeps the function for item model overrides.
	 */
	public static void register(Item item, ResourceLocation id, ClampedItemPropertyFunction function) {}
	@FunctionalInterface
	public interface ClampedItemPropertyFunction {
		float unclampedCall(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed);
	}
}
