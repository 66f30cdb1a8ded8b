// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class EntityDataSerializers {
	public static final EntityDataSerializer<Integer> INT = v -> v;
	public static final EntityDataSerializer<Float> FLOAT = v -> v;
	public static final EntityDataSerializer<Boolean> BOOLEAN = v -> v;
	public static final EntityDataSerializer<BlockState> BLOCK_STATE = v -> v;
	public static final EntityDataSerializer<ItemStack> ITEM_STACK = ItemStack::copy;
}
