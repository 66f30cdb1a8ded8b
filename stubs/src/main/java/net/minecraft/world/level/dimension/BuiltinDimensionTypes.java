// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public final class BuiltinDimensionTypes {
	public static final ResourceLocation OVERWORLD_EFFECTS = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");

	private BuiltinDimensionTypes() {}
}
