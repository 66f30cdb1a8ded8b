// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
	private final Component message;
	private final OnPress onPress;
	private int x, y, width, height;
	private Button(Component message, OnPress onPress) {
		this.message = message;
		this.onPress = onPress;
	}
	/**
	 * Returns the button itself rather than a separate builder object.
	 */
	public static Button builder(Component message, OnPress onPress) { return new Button(message, onPress); }

	public Button bounds(int x, int y, int width, int height) {
		this.x = x; this.y = y; this.width = width; this.height = height;
		return this;
	}
	public Button build() { return this; }
	public void onPress() { onPress.onPress(this); }

	/**
	 * Any mouse button presses here; the real button also checks which button, whether it is
	 * active and visible, and plays a click sound.
	 */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
		onPress();
		return true;
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(x, y, x + width, y + height, 0xFF6E6E6E);
		graphics.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}
	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}
}
