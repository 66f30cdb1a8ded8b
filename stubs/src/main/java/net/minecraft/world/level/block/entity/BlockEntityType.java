// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
	public interface BlockEntitySupplier<T extends BlockEntity> {
		T create(BlockPos pos, BlockState state);
	}

	public static final class Builder<T extends BlockEntity> {
		/**
		 * Drops the factory and blocks; Minecraft's built type keeps both.
		 */
		public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) { return new Builder<>(); }
		public BlockEntityType<T> build(Type<?> dataType) { return new BlockEntityType<>(); }
	}
}
