// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	private final BufferedImage image;
	private final Graphics2D g;
	private final PoseStack pose = new PoseStack();
	public GuiGraphics(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); g = image.createGraphics(); }
	public int guiWidth() { return image.getWidth(); }
	public int guiHeight() { return image.getHeight(); }
	public PoseStack pose() { return pose; }

	public void fill(int x0, int y0, int x1, int y1, int argb) {
		g.setColor(new Color(argb, true));
		// Only the pose's translation is applied; the real fill transforms by the whole matrix.
		g.fillRect(Math.min(x0, x1) + (int) pose.last().pose().m30(), Math.min(y0, y1) + (int) pose.last().pose().m31(), Math.abs(x1 - x0), Math.abs(y1 - y0));
	}

	/**
	 * Draws each non-space character as a 5 by 7 block every 6 pixels, ignoring font and
	 * dropShadow.
	 */
	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
		return glyphs(text, x, y, argb);
	}
	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) { return drawString(font, text.getString(), x, y, color, dropShadow); }
	public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color, true); }

	private int glyphs(String text, int x, int y, int argb) {
		for (int i = 0; i < text.length(); i++, x += 6) {
			if (text.charAt(i) != ' ') fill(x, y, x + 5, y + 7, argb);
		}
		return x;
	}
}
