// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;

/**
 * Holds fluid states in this stub, while Minecraft's Fluids fields are Fluid types.
 */
public final class Fluids {
	public static final FluidState EMPTY = new FluidState(() -> Blocks.AIR.defaultBlockState());
	public static final FluidState WATER = new FluidState(() -> Blocks.WATER.defaultBlockState());
	public static final FluidState LAVA = new FluidState(() -> Blocks.LAVA.defaultBlockState());
}
