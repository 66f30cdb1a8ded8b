// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
		Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness, float knockbackResistance) {
	/**
	 * Minecraft's layer also carries a suffix and dyeable flag.
	 */
	public record Layer(ResourceLocation assetName) {}
}
