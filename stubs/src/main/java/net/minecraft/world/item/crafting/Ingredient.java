// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;

public record Ingredient(TagKey<Item> tag) implements Predicate<ItemStack> {
	public static Ingredient of(TagKey<Item> tag) { return new Ingredient(tag); }
	@Override
	public boolean test(ItemStack stack) { return stack.is(tag); }
}
