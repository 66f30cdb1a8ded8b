// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	final ItemStack[] slots = new ItemStack[41];
	private final Player player;
	public int selected;

	public Inventory(Player player) {
		this.player = player;
		Arrays.fill(slots, ItemStack.EMPTY);
	}

	public int getContainerSize() { return slots.length; }
	public ItemStack getItem(int slot) { return slots[slot]; }
	public ItemStack removeItem(int slot, int count) { return slots[slot].split(count); }

	public int findSlotMatchingItem(ItemStack stack) {
		for (int i = 0; i < 36; i++) if (!slots[i].isEmpty() && ItemStack.isSameItemSameComponents(stack, slots[i])) return i;
		return -1;
	}

	/** Puts the stack into the first empty main slot; false if there is none. */
	public boolean add(ItemStack stack) {
		// Never merges into a matching partial stack, which the game tries before using an empty
		// slot.
		for (int i = 0; i < 36; i++) if (slots[i].isEmpty()) {
			slots[i] = stack;
			return true;
		}
		return false;
	}

	public void tick() {
		for (int i = 0; i < slots.length; i++) slots[i].inventoryTick(player.level(), player, i, i == selected);
	}
}
