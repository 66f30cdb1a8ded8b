// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
	public static final Item AIR = register("air");
	public static final Item STICK = register("stick");
	public static final Item PAPER = register("paper");
	public static final Item LEATHER = register("leather");
	public static final Item WHITE_WOOL = register("white_wool");

	/**
	 * Minecraft's air is an AirItem for the air block.
	 */
	private static Item register(String name) { return Registry.register(BuiltInRegistries.ITEM, name, new Item(new Item.Properties())); }
}
