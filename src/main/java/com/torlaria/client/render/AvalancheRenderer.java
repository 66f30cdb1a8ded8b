package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.AvalancheEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

/**
 * The avalanche as a slide front — an entity with no model. Three billowing walls are
 * stacked one behind the other, each drawn procedurally from the state cached in
 * {@link #extractRenderState} and textured with the storm-cloud sheet scrolling over the
 * surface. Tessellation scales with the client's phenomenon detail setting.
 */
public class AvalancheRenderer extends StateRenderer<AvalancheEntity, AvalancheRenderer.State> {

    private static final ResourceLocation TEXTURE =
            Front.id("textures/environment/storm_cloud.png");
    private static final RenderType TYPE = RenderType.entityTranslucent(TEXTURE);
    /** The front: pale spray-whitened snow. */
    private static final int FRONT = ARGB.color(235, 246, 249, 252);
    /** The trailing walls: a cooler, greyer snow. */
    private static final int SHADOW = ARGB.color(220, 196, 206, 220);

    public AvalancheRenderer(EntityRendererProvider.Context context) {
        super(context);
        // No ground shadow under a model-less sliding mass.
        this.shadowRadius = 0;
    }

    public static class State extends EntityRenderState {
        float width;
        float heading;
        float speed;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(AvalancheEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.width = entity.slideWidth();
        state.heading = entity.heading();
        state.speed = entity.slideSpeed();
    }

    /** The mass is seen from far across open ground as it rolls in. */
    @Override
    protected AABB getBoundingBoxForCulling(AvalancheEntity entity) {
        // Culled on the entity's live width, not the cached render state. A slide 10 wide is kept
        // drawn 34 blocks out to each side and 24 above.
        double reach = entity.slideWidth() + 24;
        return entity.getBoundingBox().inflate(reach, 4, reach).expandTowards(0, 24, 0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        // Grid resolution follows the client detail setting.
        float detail = FrontConfig.CLIENT.phenomenonDetail.get().floatValue();
        // About 0.8 columns per block of width, scaled by detail. Width 20 at detail 1 gives 16
        // columns and 8 rows; the minimums of 8 and 4 hold at low detail.
        int columns = Math.max(8, (int) (state.width * 0.8F * detail));
        int rows = Math.max(4, (int) (8.0F * detail));
        // Faster and wider slides stand taller: width 20 at speed 0.5 gives 4 + 7 + 4 = 15.
        float height = 4.0F + state.width * 0.35F + state.speed * 8.0F;
        float time = state.ageInTicks;
        int light = state.lightCoords;

        poseStack.pushPose();
        // Turns local space to the heading, so the back offsets passed to wall() lie along the
        // local Z axis.
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.heading));

        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // The walls are emitted trailing wall first and the front last. Each uses its own seed
            // so their billows don't line up.
            wall(vertexConsumer, pose, state.width * 1.1F, height * 0.55F, -18.0F, SHADOW,
                    0.8F, columns, rows, time, 3.0F, light); // trailing cloud
            wall(vertexConsumer, pose, state.width * 1.05F, height * 0.8F, -8.0F, SHADOW,
                    0.9F, columns, rows, time, 1.5F, light); // middle sheet
            wall(vertexConsumer, pose, state.width, height, 0.0F, FRONT, 1.0F,
                    columns, rows, time, 0.0F, light);       // the churning front
        });

        poseStack.popPose();
        // Called after popPose so whatever the base renderer draws is not rotated.
        super.submit(state, poseStack, collector, camera);
    }

    /** One billowing sheet: a span of width at {@code back} behind the front line. */
    private static void wall(VertexConsumer vertexConsumer, PoseStack.Pose pose, float width,
            float height, float back, int colour, float alpha, int columns, int rows, float time,
            float seed, int light) {
        for (int c = 0; c < columns; c++) {
            // a0 and a1 span -0.5 to 0.5 across the wall, centred on the entity.
            float a0 = (float) c / columns - 0.5F;
            float a1 = (float) (c + 1) / columns - 0.5F;
            for (int r = 0; r < rows; r++) {
                float t0 = (float) r / rows; // 0 = bottom
                float t1 = (float) (r + 1) / rows;
                float[] p00 = point(a0, t0, width, height, back, time, seed);
                float[] p10 = point(a1, t0, width, height, back, time, seed);
                float[] p11 = point(a1, t1, width, height, back, time, seed);
                float[] p01 = point(a0, t1, width, height, back, time, seed);
                // Wall colour with a soft vertical fade and faded side edges
                int c0 = Quads.fade(colour, alpha * edge(a0) * (1.0F - t0 * 0.7F));
                // Alpha drops to 30% at the top row (1 - 0.7) and to zero at the side edges.
                int c1 = Quads.fade(colour, alpha * edge(a1) * (1.0F - t0 * 0.7F));
                int c2 = Quads.fade(colour, alpha * edge(a1) * (1.0F - t1 * 0.7F));
                int c3 = Quads.fade(colour, alpha * edge(a0) * (1.0F - t1 * 0.7F));
                // UVs scroll over time so the texture streams across the wall.
                float v0 = t0 - time * 0.02F;
                float v1 = t1 - time * 0.02F;
                // U is in units of 16 blocks, so the texture repeats along a wide wall instead of
                // stretching. The normal is the same fixed vector for every vertex.
                Quads.vertex(vertexConsumer, pose, p00[0], p00[1], p00[2], a0 * width / 16.0F, v0, c0, light, 0.0F, 0.3F, 1.0F);
                Quads.vertex(vertexConsumer, pose, p10[0], p10[1], p10[2], a1 * width / 16.0F, v0, c1, light, 0.0F, 0.3F, 1.0F);
                Quads.vertex(vertexConsumer, pose, p11[0], p11[1], p11[2], a1 * width / 16.0F, v1, c2, light, 0.0F, 0.3F, 1.0F);
                Quads.vertex(vertexConsumer, pose, p01[0], p01[1], p01[2], a0 * width / 16.0F, v1, c3, light, 0.0F, 0.3F, 1.0F);
            }
        }
    }

    private static float[] point(float across, float up, float width, float height, float back,
                                 float time, float seed) {
        // Animated billow pushing the surface forward and back.
        float billow = Quads.wave(across * 7.0F + seed, up * 3.0F - time * 0.08F) * 1.4F;
        // Roll is 0 at the bottom, +1.5 halfway up and -4 at the top.
        float roll = (float) Math.sin(up * Math.PI) * 2.5F - up * up * 4.0F; // crest leans forward
        // Height is multiplied by edge(), so the wall's height falls to zero at both sides.
        float h = height * (0.75F + 0.25F * Quads.wave(across * 5.0F + seed, time * 0.02F))
                * edge(across);
        return new float[]{across * width, up * h, back + billow + roll};
    }

    private static float edge(float across) {
        // Full strength for |across| up to 0.35, ramping to zero at 0.5; across 0.425 gives 0.5.
        return Math.max(0.0F, Math.min(1.0F, (0.5F - Math.abs(across)) / 0.15F));
    }
}
