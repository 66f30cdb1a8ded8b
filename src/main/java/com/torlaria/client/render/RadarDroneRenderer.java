/*
 * Draws the drone as a small body with two crossed arm bars and a turning cone-shaped dish below.
 * extractRenderState interpolates the yaw between the previous and current tick. submit rotates
 * the pose by that yaw and emits all parts in one geometry batch lit by the world light.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.RadarDroneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The drone: a flat body on crossed arms facing its flight, with a scanning dish turning underneath. */
public class RadarDroneRenderer extends StateRenderer<RadarDroneEntity, RadarDroneRenderer.State> {

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/entity/radar_drone.png"));

    public RadarDroneRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Unlike the other renderers in this package, the drone casts a shadow, of radius 0.4.
        this.shadowRadius = 0.4F;
    }

    public static class State extends EntityRenderState {
        float yaw;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(RadarDroneEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Linear blend by partialTicks: halfway through a tick that turns from 10 to 30 degrees
        // gives 20.
        state.yaw = entity.yRotO + (entity.getYRot() - entity.yRotO) * partialTicks;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        int light = state.lightCoords;
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.yaw));
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // Body block, 0.36 square and 0.12 thick.
            Quads.box(vertexConsumer, pose, -0.18F, 0.2F, -0.18F, 0.18F, 0.32F, 0.18F, 0xFF78808A, light);
            // Two 0.8-long arms at the same height, one along X and one along Z, forming a cross.
            Quads.box(vertexConsumer, pose, -0.4F, 0.26F, -0.03F, 0.4F, 0.3F, 0.03F, 0xFF464A50, light);
            Quads.box(vertexConsumer, pose, -0.03F, 0.26F, -0.4F, 0.03F, 0.3F, 0.4F, 0xFF464A50, light);
            // Dish: an eight-sided cone widening from radius 0.04 at height 0.08 to 0.14 at 0.16,
            // turning 0.08 radians per tick.
            Quads.ring(vertexConsumer, pose, 8, 0.08F, 0.04F, 0.16F, 0.14F, state.ageInTicks * 0.08F, 0F, 1F, 0xFFC8CED6, light);
        });
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
