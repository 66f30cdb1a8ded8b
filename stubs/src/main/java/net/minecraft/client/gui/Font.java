// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
	public enum DisplayMode { NORMAL }
	/**
	 * Every character counts 6 pixels, unlike real fonts, which measure each glyph.
	 */
	public int width(Component text) { return text.getString().length() * 6; }
	public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
			MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
		VertexConsumer buffer = buffers.getBuffer(new RenderType("text", null));
		float[] cx = {x};
		text.accept((index, style, codePoint) -> {
			// Each non-space character becomes four vertices of a 5 by 7 box, advancing 6.
			for (int k = 0; codePoint != ' ' && k < 4; k++) {
				buffer.addVertex(pose, cx[0] + (k == 1 || k == 2 ? 5 : 0), y + (k < 2 ? 7 : 0), 0).setColor(color).setLight(packedLight);
			}
			cx[0] += 6;
			return true;
		});
		return (int) cx[0];
	}
}
