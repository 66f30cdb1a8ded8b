/*
 * Renders a dust-wall entity as three wavy curtains of quads turned to its yaw. extractRenderState
 * copies width, intensity and yaw from the entity. submit builds a grid of columns and rows for
 * each layer, offsetting each vertex with a billow that depends on position and time. Colour fades
 * toward the side edges and with height. The culling box is widened and raised so the tall
 * geometry is not culled while it is on screen.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.HaboobEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.AABB;

/**
 * The dust wall: three billowing sheets of sand, the front one densest, rolling toward the
 * heading. Height and opacity follow the intensity.
 */
public class HaboobRenderer extends StateRenderer<HaboobEntity, HaboobRenderer.State> {

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/environment/storm_cloud.png"));
    private static final int SAND = ARGB.color(235, 184, 142, 96);
    private static final int SHADE = ARGB.color(215, 140, 104, 70);

    public HaboobRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    /**
     * Per-frame snapshot that submit reads instead of the entity.
     */
    public static class State extends EntityRenderState {
        float width;
        float intensity;
        float yaw;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(HaboobEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.width = entity.wallWidth();
        state.intensity = entity.intensity();
        state.yaw = entity.getYRot();
    }

    @Override
    protected AABB getBoundingBoxForCulling(HaboobEntity entity) {
        // A 64-wide wall inflates the box by 48 blocks on each side and extends it 80 blocks
        // upward.
        double half = entity.wallWidth() / 2 + 16;
        return entity.getBoundingBox().inflate(half, 0, half).expandTowards(0, 80, 0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        float detail = FrontConfig.CLIENT.phenomenonDetail.get().floatValue();
        // At full detail there is about one column per 6 blocks of width, never fewer than 8, and
        // 8 rows, never fewer than 4.
        int columns = Math.max(8, (int) (state.width / 6F * detail));
        int rows = Math.max(4, (int) (8 * detail));
        float height = 30F + 50F * state.intensity;
        float alpha = 0.5F + 0.5F * state.intensity;
        float w = state.width;
        float time = state.ageInTicks;
        int light = state.lightCoords;
        poseStack.pushPose();
        // Rotating by the negated yaw lines the sheet's local x-axis up with the wall, so the
        // width runs along x.
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.yaw));
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // Layers are submitted back to front, so the dense front sheet comes last, over the
            // shaded sheets behind it.
            for (int layer = 2; layer >= 0; layer--) {
                // Each layer sits 10 blocks further back and is 15% shorter; layer 2 is 20 blocks
                // back at 70% height.
                float back = -layer * 10F;
                float h = height * (1F - 0.15F * layer);
                for (int c = 0; c < columns; c++) {
                    float a0 = (float) c / columns - 0.5F, a1 = (float) (c + 1) / columns - 0.5F;
                    for (int r = 0; r < rows; r++) {
                        float t0 = (float) r / rows, t1 = (float) (r + 1) / rows;
                        // Opacity drops toward 40% at the top rows and fades to zero near the side
                        // edges.
                        int colour = Quads.fade(layer == 0 ? SAND : SHADE, alpha * Math.min(edge(a0), edge(a1)) * (1F - 0.6F * t0));
                        Quads.quad(vertexConsumer, pose,
                                new float[]{a0 * w, t0 * h, back + billow(a0, t0, time, layer)},
                                new float[]{a1 * w, t0 * h, back + billow(a1, t0, time, layer)},
                                new float[]{a1 * w, t1 * h, back + billow(a1, t1, time, layer)},
                                new float[]{a0 * w, t1 * h, back + billow(a0, t1, time, layer)},
                                a0 * 4F, t0 - time * 0.01F, a1 * 4F, t1 - time * 0.01F, colour, light, 0F, 0.2F, 1F);
                    }
                }
            }
        });
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    private static float billow(float across, float up, float time, int layer) {
        // The sheet bulges up to 4 blocks outward at mid-height through the sine term, plus a wave
        // of scale 3 that scrolls with time.
        return Quads.wave(across * 9F + layer, up * 4F - time * 0.05F) * 3F + (float) Math.sin(up * Math.PI) * 4F;
    }

    private static float edge(float across) {
        // Full opacity until within 0.12 of either side (across runs from -0.5 to 0.5), falling to
        // zero at the side; across 0.44 gives 0.5.
        return Math.max(0F, Math.min(1F, (0.5F - Math.abs(across)) / 0.12F));
    }
}
