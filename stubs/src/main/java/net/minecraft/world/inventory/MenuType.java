// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
	private final MenuSupplier<T> constructor;

	/**
	 * Takes no feature flag set, unlike Minecraft's constructor.
	 */
	public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

	public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
		return constructor instanceof IContainerFactory<T> f ? f.create(containerId, inventory, extraData) : constructor.create(containerId, inventory);
	}

	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T create(int containerId, Inventory inventory);
	}
}
