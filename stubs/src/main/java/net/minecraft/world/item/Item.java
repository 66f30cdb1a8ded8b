// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
	static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	final Map<DataComponentType<?>, Object> components;

	public Item(Properties properties) { components = properties.components; }

	public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
	@Override
	public Item asItem() { return this; }
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
	public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean selected) {}
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {}
	/**
	 * Always false here; Minecraft shows the bar once the stack is damaged.
	 */
	public boolean isBarVisible(ItemStack stack) { return false; }
	public int getBarWidth(ItemStack stack) { return 0; }
	public int getBarColor(ItemStack stack) { return 0; }

	public interface TooltipContext {}

	public static class Properties {
		final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));

		public Properties stacksTo(int size) {
			components.put(DataComponents.MAX_STACK_SIZE, size);
			return this;
		}

		public Properties durability(int maxDamage) {
			components.put(DataComponents.MAX_DAMAGE, maxDamage);
			components.put(DataComponents.MAX_STACK_SIZE, 1);
			components.put(DataComponents.DAMAGE, 0);
			return this;
		}

		/**
		 * The rarity is ignored here; Minecraft stores it as the RARITY component.
		 */
		public Properties rarity(Rarity rarity) { return this; }
	}
}
