// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class DataComponents {
	public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
	public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
	public static final DataComponentType<Integer> DAMAGE = register("damage");

	private DataComponents() {}

	/**
	 * These are registered without codecs, while Minecraft's components set persistent and network
	 * codecs.
	 */
	private static DataComponentType<Integer> register(String name) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, DataComponentType.<Integer>builder().build());
	}
}
