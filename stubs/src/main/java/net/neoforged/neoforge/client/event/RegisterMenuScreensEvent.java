// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.*;
import net.minecraft.world.inventory.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
	/**
	 * Silently replaces a duplicate; NeoForge throws instead.
	 */
	public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> constructor) { MenuScreens.SCREENS.put(type, constructor); }
}
