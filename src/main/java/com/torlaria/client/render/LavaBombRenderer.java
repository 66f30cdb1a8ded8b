/*
 * Draws the lava bomb as two nested cubes that tumble with the entity's age. submit lifts the pose
 * and rotates it about Y and Z by amounts proportional to ageInTicks. It emits an opaque inner
 * cube and a translucent outer one, then restores the pose before handing over to the parent's
 * submit.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.LavaBombEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A glowing, tumbling molten blob: a bright core inside a darker cooling crust. */
public class LavaBombRenderer extends StateRenderer<LavaBombEntity, EntityRenderState> {

    private static final RenderType TYPE = RenderType.entityTranslucentEmissive(Front.id("textures/entity/lava_bomb.png"));
    private static final int MOLTEN = ARGB.color(255, 255, 140, 30);
    private static final int CRUST = ARGB.color(180, 90, 30, 16);

    public LavaBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        // No shadow is cast.
        this.shadowRadius = 0;
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    @Override
    public void submit(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.translate(0.0, 0.4, 0.0);
        // Two different rates, 19 and 13 degrees per tick, make the blob tumble rather than spin
        // about one axis.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.ageInTicks * 19F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.ageInTicks * 13F));
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // Opaque core of half-size 0.28, drawn first; both cubes use the same fixed light
            // value instead of the world light.
            Quads.box(vertexConsumer, pose, -0.28F, -0.28F, -0.28F, 0.28F, 0.28F, 0.28F, MOLTEN, 0xF000F0);
            // Crust of half-size 0.4 with alpha 180, so the core shows through it.
            Quads.box(vertexConsumer, pose, -0.4F, -0.4F, -0.4F, 0.4F, 0.4F, 0.4F, CRUST, 0xF000F0);
        });
        // Popping before the parent call means anything the parent draws uses the unrotated entity
        // pose.
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
