// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
	protected BaseEntityBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected abstract MapCodec<? extends BaseEntityBlock> codec();

	@Override
	protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

	@SuppressWarnings("unchecked")
	protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(
			BlockEntityType<A> given, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
		return expected == given ? (BlockEntityTicker<A>) ticker : null;
	}
}
