// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
	/**
	 * The parent is ignored; NeoForge's screen returns to it when closed.
	 */
	public ConfigurationScreen(ModContainer container, Screen parent) { super(Component.literal(container.getModId() + " configuration")); }

}
