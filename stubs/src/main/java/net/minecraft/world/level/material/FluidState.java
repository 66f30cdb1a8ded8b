// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
	private final Supplier<BlockState> legacyBlock;

	FluidState(Supplier<BlockState> legacyBlock) { this.legacyBlock = legacyBlock; }
	/**
	 * Compares states by identity here; Minecraft's is takes a Fluid, not a FluidState.
	 */
	public boolean is(FluidState fluid) { return this == fluid; }
	public boolean isEmpty() { return this == Fluids.EMPTY; }
	public BlockState createLegacyBlock() { return legacyBlock.get(); }
}
