// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
	private final Map<Item, Integer> ends = new HashMap<>();
	private int tick;

	public void addCooldown(Item item, int ticks) { ends.put(item, tick + ticks); }
	/**
	 * Counts any stored entry, so a zero-tick cooldown reports true until the next tick(), where
	 * Minecraft reports false.
	 */
	public boolean isOnCooldown(Item item) { return ends.containsKey(item); }

	public void tick() {
		tick++;
		ends.values().removeIf(end -> end <= tick);
	}
}
