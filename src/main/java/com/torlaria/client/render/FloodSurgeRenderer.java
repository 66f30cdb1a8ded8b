/*
 * Draws the flood surge as a translucent water face plus a lighter strip along its crest, turned
 * to the entity's yaw. The crest height follows a sine of the entity's age.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.FloodSurgeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * The surge as a wall of water: a main face with a lighter band riding its top, both
 * following a slow swell.
 */
public class FloodSurgeRenderer extends StateRenderer<FloodSurgeEntity, FloodSurgeRenderer.State> {

    private static final ResourceLocation TEXTURE = Front.id("textures/entity/flood_surge.png");
    private static final RenderType TYPE = RenderType.entityTranslucent(TEXTURE);

    public static class State extends EntityRenderState {
        float yaw;
    }

    public FloodSurgeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(FloodSurgeEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Taken straight from the entity, without blending by partialTicks.
        state.yaw = entity.getYRot();
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        poseStack.pushPose();
        // Turns the local frame to match the entity's heading, so the boxes below can be laid out
        // on fixed local axes.
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.yaw));
        // The face is authored in local space, a crest swelling along its top.
        float crest = 2.2F + (float) Math.sin(state.ageInTicks * 0.3F) * 0.25F;
        int light = state.lightCoords;
        // The crest swings between 1.95 and 2.45 with a period of about 21 ticks.
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // The main face spans 5 units across, rises from the ground to the crest and is 1.2
            // deep.
            Quads.box(vertexConsumer, pose, -2.5F, 0.0F, 1.0F, 2.5F, crest, 2.2F,
                    0xA03A6FB8, light);
            // The crest strip runs from 0.3 below the crest to 0.2 above it and is 0.1 wider on
            // each side. It sits 0.4 further out than the face, so it rides over the face's top.
            Quads.box(vertexConsumer, pose, -2.6F, crest - 0.3F, 1.8F, 2.6F, crest + 0.2F, 2.6F,
                    0xC0E8F2FF, light);
        });
        // Must match the push above so the yaw rotation does not carry into the base submit.
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
