/*
 * Draws wind debris as the block it carries, tumbling as it flies. Each frame StateRenderer.render
 * makes a state with createRenderState, fills it in extractRenderState (shared fields first, then
 * the block) and calls submit, which spins the pose and hands the block to the collector.
 */
package com.torlaria.client.render;

import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.FallingBlockRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.WindDebrisEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The torn-off block itself, tumbling as it flies, drawn through the block renderer. */
public class WindDebrisRenderer extends StateRenderer<WindDebrisEntity, FallingBlockRenderState> {

    public WindDebrisRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.3F;
    }

    @Override
    public FallingBlockRenderState createRenderState() {
        return new FallingBlockRenderState();
    }

    @Override
    public void extractRenderState(WindDebrisEntity entity, FallingBlockRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // The block is read from the entity every frame, replacing the state's air default.
        state.movingBlockRenderState.blockState = entity.blockState();
    }

    @Override
    public void submit(FallingBlockRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        // The push and pop keep the spin out of super.submit.
        poseStack.pushPose();
        // Lifts the pivot 0.45 above the feet, so the block turns about its middle.
        poseStack.translate(0.0, 0.45, 0.0);
        // Unequal rates: at age 10 it has turned 230 and 310 degrees.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.ageInTicks * 23F));
        poseStack.mulPose(Axis.XP.rotationDegrees(state.ageInTicks * 31F));
        poseStack.scale(0.9F, 0.9F, 0.9F);
        // Centres the block's corner-origin model on the pivot.
        poseStack.translate(-0.5, -0.5, -0.5);
        collector.submitMovingBlock(poseStack, state.movingBlockRenderState);
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
