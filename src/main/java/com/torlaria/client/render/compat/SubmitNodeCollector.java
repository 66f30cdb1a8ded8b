package com.torlaria.client.render.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.RenderShape;

/// Minimal collector handed to `StateBlockEntityRenderer#submit`. Every submission is drawn
/// immediately into the wrapped buffer source.
public final class SubmitNodeCollector {

    /**
     * Receives the pose on top of the stack and the buffer for the chosen render type.
     */
    @FunctionalInterface
    public interface Geometry {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }

    private final MultiBufferSource buffers;
    /**
     * Used for every moving block; text takes its own light per call.
     */
    private final int light;

    public SubmitNodeCollector(MultiBufferSource buffers, int light) {
        this.buffers = buffers;
        this.light = light;
    }

    /// The buffer source submissions are drawn into.
    public MultiBufferSource buffers() {
        return buffers;
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, Geometry geometry) {
        // Uses the pose on top of the stack at call time; later pushes or pops do not affect what
        // was drawn.
        geometry.render(poseStack.last(), buffers.getBuffer(renderType));
    }

    /// Draws the block directly through the block renderer.
    public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState block) {
        // Only MODEL-shape blocks draw via the block renderer; other shapes are skipped.
        if (block.blockState.getRenderShape() == RenderShape.MODEL) {
            // Draws with the collector's light rather than the block's own, and with no overlay.
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                    block.blockState, poseStack, buffers, light, OverlayTexture.NO_OVERLAY);
        }
    }

    /// Draws the text immediately at the given pose; the outline color is not used.
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text,
            boolean dropShadow, Font.DisplayMode display, int lightCoords, int color, int backgroundColor,
            int outlineColor) {
        // Argument order differs from this method's: background color comes before the light
        // coords.
        Minecraft.getInstance().font.drawInBatch(
                text, x, y, color, dropShadow, poseStack.last().pose(), buffers, display, backgroundColor, lightCoords);
    }
}
