// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
	private final FluidState fluid;

	public LiquidBlock(FluidState fluid, Properties properties) {
		super(properties);
		this.fluid = fluid;
	}

	/**
	 * One fixed fluid state; Minecraft's follows the level property.
	 */
	@Override protected FluidState getFluidState(BlockState state) { return fluid; }
	@Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
}
