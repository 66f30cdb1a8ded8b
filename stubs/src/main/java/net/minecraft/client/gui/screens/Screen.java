// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	public int width, height;
	protected Minecraft minecraft;
	protected Font font;
	private final List<Button> renderables = new ArrayList<>();
	protected Screen(Component title) { this.title = title; }

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft; this.font = minecraft.font; this.width = width; this.height = height;
		renderables.clear();
		init();
	}

	protected void init() {}

	protected Button addRenderableWidget(Button widget) {
		renderables.add(widget);
		return widget;
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (Button r : renderables) if (r.mouseClicked(mouseX, mouseY, button)) return true;
		return false;
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(graphics, mouseX, mouseY, partialTick);
		for (Button r : renderables) r.render(graphics, mouseX, mouseY, partialTick);
	}
	/**
	 * Fills one translucent color, where the real background blurs or darkens the world behind.
	 */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { graphics.fill(0, 0, width, height, 0xA0101010); }
	public boolean isPauseScreen() { return true; }
}
