/*
 * Draws a rain curtain as one vertical textured sheet, 60 blocks tall and curtainWidth wide.
 * extractRenderState stores the width, the yaw and an alpha equal to intensity times the entity's
 * fade. submit skips faint curtains, turns the sheet to the yaw and scrolls its texture downward
 * with age. The culling box covers the sheet's width and full height.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.RainCurtainEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.AABB;

/** A grey sheet of falling rain, {@code curtainWidth} wide across the wind, fading with the curtain's life. */
public class RainCurtainRenderer extends StateRenderer<RainCurtainEntity, RainCurtainRenderer.State> {

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/environment/cell_rain.png"));
    private static final int RAIN = ARGB.color(170, 150, 160, 176);
    /**
     * Sheet height in blocks; the culling box uses it too.
     */
    private static final float HEIGHT = 60F;

    public RainCurtainRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    public static class State extends EntityRenderState {
        float width;
        float alpha;
        float yaw;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(RainCurtainEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.width = entity.curtainWidth();
        // The factors multiply: intensity 0.5 with fade 0.5 gives alpha 0.25.
        state.alpha = entity.intensity() * entity.fade(partialTicks);
        state.yaw = entity.getYRot();
    }

    @Override
    protected AABB getBoundingBoxForCulling(RainCurtainEntity entity) {
        double half = entity.curtainWidth() / 2;
        // X and Z both grow by half the width, since the sheet may face any yaw; the box then
        // reaches 60 blocks up.
        return entity.getBoundingBox().inflate(half, 0, half).expandTowards(0, HEIGHT, 0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // A nearly invisible curtain returns before pushPose and before the parent's submit, so
        // nothing is drawn and the pose stack stays balanced.
        if (state.alpha <= 0.01F) return;
        float half = state.width / 2;
        // V at height y is (60 - y) / 8 - scroll, so a texture feature sits at y = 60 - 8 (V +
        // scroll) and falls 8 * 0.08 = 0.64 blocks per tick.
        float scroll = state.ageInTicks * 0.08F;
        int light = state.lightCoords;
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.yaw));
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // U runs from -half / 8 to half / 8, repeating the texture every 8 blocks across; fade
            // scales only the alpha.
            Quads.quad(vertexConsumer, pose, new float[]{-half, 0F, 0F}, new float[]{half, 0F, 0F},
                    new float[]{half, HEIGHT, 0F}, new float[]{-half, HEIGHT, 0F},
                    -half / 8F, HEIGHT / 8F - scroll, half / 8F, -scroll, Quads.fade(RAIN, state.alpha), light, 0F, 0F, 1F);
        });
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
