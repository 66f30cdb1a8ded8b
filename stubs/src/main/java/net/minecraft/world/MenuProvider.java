// Stand-in for Minecraft 1.21.1.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
	Component getDisplayName();
	AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
