// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	private final MenuType<?> menuType;

	/**
	 * The id is dropped here; Minecraft keeps it.
	 */
	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
	}

	public MenuType<?> getType() { return menuType; }
	public abstract ItemStack quickMoveStack(Player player, int index);
	public abstract boolean stillValid(Player player);
}
