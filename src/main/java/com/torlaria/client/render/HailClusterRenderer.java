/*
 * Draws a hail cluster entity as two small ice boxes, lifted 0.17 above its origin and spun about
 * two axes by its age, then hands off to the base renderer.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.HailClusterEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** Two icy stones tumbling together. */
public class HailClusterRenderer extends StateRenderer<HailClusterEntity, EntityRenderState> {

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/environment/cell_hail.png"));
    private static final int ICE = ARGB.color(230, 240, 248, 255);

    public HailClusterRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A small shadow, unlike the dust wall, which sets none.
        this.shadowRadius = 0.1F;
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    @Override
    public void submit(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.translate(0.0, 0.17, 0.0);
        // The two spin rates, 25 and 17 degrees per tick, differ, so the tumble does not look
        // regular; the Y spin alone completes a turn every 14.4 ticks.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.ageInTicks * 25F));
        poseStack.mulPose(Axis.XP.rotationDegrees(state.ageInTicks * 17F));
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // The boxes overlap between x 0.02 and 0.06, so the two stones read as one fused lump.
            Quads.box(vertexConsumer, pose, -0.14F, -0.1F, -0.12F, 0.06F, 0.1F, 0.08F, ICE, light);
            Quads.box(vertexConsumer, pose, 0.02F, -0.06F, 0F, 0.16F, 0.08F, 0.14F, ICE, light);
        });
        // The pose is popped before the base submit, so the base renderer gets the unrotated pose.
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
