// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.*;

import net.minecraft.client.renderer.*;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
	private static final int[] FACES = {0, 4, 5, 1, 2, 3, 7, 6, 0, 2, 6, 4, 1, 5, 7, 3, 0, 1, 3, 2, 4, 6, 7, 5};

	/**
	 * This ignores the state and draws a cube, while Minecraft draws the block's model.
	 */
	public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
		VertexConsumer buffer = buffers.getBuffer(new RenderType("solid", null));
		for (int c : FACES) buffer.addVertex(poseStack.last(), c & 1, c >> 1 & 1, c >> 2 & 1).setLight(light).setOverlay(overlay);
	}
}
