// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class TransparentBlock extends HalfTransparentBlock {
	public TransparentBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected boolean propagatesSkylightDown(BlockState state) { return true; }
}
