/*
 * Draws a tsunami as a curved sheet of water turned to the entity's yaw. extractRenderState copies
 * wave height, yaw and phase. submit lays a grid of columns across and rows up and places each
 * corner with point. point lifts the sheet, leans its top toward +Z and tapers its side edges.
 * Phase 0 draws the sheet at 30 percent height, while its width always follows the full wave
 * height.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.TsunamiEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.AABB;

/** The wave: a wall of water facing its travel, curling into a white crest; a low swell before it advances. */
public class TsunamiRenderer extends StateRenderer<TsunamiEntity, TsunamiRenderer.State> {

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/entity/flood_surge.png"));
    private static final int WATER = ARGB.color(200, 40, 92, 150);
    private static final int FOAM = ARGB.color(230, 232, 242, 250);

    public TsunamiRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    public static class State extends EntityRenderState {
        float height;
        float yaw;
        int phase;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(TsunamiEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.height = entity.waveHeight();
        state.yaw = entity.getYRot();
        state.phase = entity.phase();
    }

    @Override
    protected AABB getBoundingBoxForCulling(TsunamiEntity entity) {
        // The horizontal margin matches the sheet's half-width of four times the wave height.
        double half = entity.waveHeight() * 4;
        return entity.getBoundingBox().inflate(half, 0, half).expandTowards(0, entity.waveHeight(), 0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        float detail = FrontConfig.CLIENT.phenomenonDetail.get().floatValue();
        // Detail 1 gives 24 columns and 8 rows, held at least at 8 and 4.
        int columns = Math.max(8, (int) (24 * detail));
        int rows = Math.max(4, (int) (8 * detail));
        // Phase 0 is the low swell; every other phase draws the full height.
        float h = state.phase == 0 ? state.height * 0.3F : state.height;
        // The half-width uses the full height even in phase 0, so the swell is as wide as the
        // wave.
        float half = state.height * 4F;
        float time = state.ageInTicks;
        int light = state.lightCoords;
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.yaw));
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            for (int c = 0; c < columns; c++) {
                float a0 = (float) c / columns, a1 = (float) (c + 1) / columns;
                for (int r = 0; r < rows; r++) {
                    float t0 = (float) r / rows, t1 = (float) (r + 1) / rows;
                    // Rows whose top lies below 0.8 of the height stay WATER, and above that the
                    // colour blends to FOAM. With 8 rows the top row (t1 = 1) is all foam and the
                    // next (t1 = 0.875) is 37.5 percent foam. Alpha takes the smaller edge factor
                    // of the column's two sides.
                    int colour = Quads.fade(Quads.lerp((t1 - 0.8F) / 0.2F, WATER, FOAM), Math.min(edge(a0), edge(a1)));
                    // U repeats the texture every 8 blocks across (half / 4 over a width of 2 *
                    // half), and V scrolls 0.03 per tick. Every quad uses the same upward-tilted
                    // normal.
                    Quads.quad(vertexConsumer, pose, point(a0, t0, half, h, time), point(a1, t0, half, h, time),
                            point(a1, t1, half, h, time), point(a0, t1, half, h, time),
                            a0 * half / 4F, t0 - time * 0.03F, a1 * half / 4F, t1 - time * 0.03F, colour, light, 0F, 0.3F, 1F);
                }
            }
        });
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    private static float[] point(float across, float up, float half, float height, float time) {
        // The height ripples by up to 8 percent along the crest and drifts with time.
        float swell = 1F + 0.08F * Quads.wave(across * 9F, time * 0.05F);
        // X spans -half to half, and Y is the lifted height tapered at the sides. Z grows with the
        // cube of the row fraction, so the top leans forward by up to 0.45 of the height, forming
        // the curl.
        return new float[]{(across * 2F - 1F) * half, up * height * swell * edge(across), up * up * up * height * 0.45F};
    }

    private static float edge(float across) {
        // Rises from 0 at either side to 1 at 15 percent in; across 0.075 gives 0.5.
        return Math.min(1F, Math.min(across, 1F - across) / 0.15F);
    }
}
