/*
 * Draws a storm cell as a wide flat cloud disc with a sloped rim, both turning slowly.
 * extractRenderState copies the storm type, intensity and radius. submit picks a base colour from
 * the type and an opacity from the intensity, and takes the segment count from the client detail
 * setting. It then emits the disc and the rim. The culling box grows by the radius sideways and by
 * 30 blocks up and down.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.StormType;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.StormCellMarkerEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.AABB;

/**
 * The storm's cloud mass at cloud base: a turning underside with billows around its rim, as wide
 * as the storm and as dark as it is intense. Vortex storms spin faster.
 */
public class StormCellMarkerRenderer extends StateRenderer<StormCellMarkerEntity, StormCellMarkerRenderer.State> {

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/environment/storm_cloud.png"));
    private static final int DARK = ARGB.color(235, 52, 55, 62);
    private static final int PALE = ARGB.color(200, 150, 154, 162);
    private static final int DUST = ARGB.color(220, 170, 132, 90);
    private static final int SNOW = ARGB.color(220, 214, 220, 230);

    public StormCellMarkerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    public static class State extends EntityRenderState {
        StormType type;
        float intensity;
        float radius;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(StormCellMarkerEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.type = entity.stormType();
        state.intensity = entity.intensity();
        state.radius = entity.radius();
    }

    @Override
    protected AABB getBoundingBoxForCulling(StormCellMarkerEntity entity) {
        double r = entity.radius();
        return entity.getBoundingBox().inflate(r, 30, r);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        float detail = FrontConfig.CLIENT.phenomenonDetail.get().floatValue();
        // Detail 1 gives 32 segments; any detail below 0.375 is held at 12.
        int segments = Math.max(12, (int) (32 * detail));
        float time = state.ageInTicks;
        float r = state.radius;
        // Opacity factor from 0.35 at intensity 0 to 1 at intensity 1.
        float k = 0.35F + 0.65F * state.intensity;
        // Dust storms and haboobs use DUST and blizzards SNOW. Any other type blends from PALE to
        // DARK by intensity, which lerp clamps to 0..1.
        int base = switch (state.type) {
            case DUST_STORM, HABOOB -> DUST;
            case BLIZZARD -> SNOW;
            default -> Quads.lerp(state.intensity, PALE, DARK);
        };
        // Vortex types turn five times faster, 0.01 against 0.002 radians per tick.
        float spin = time * (state.type.isVortex() ? 0.01F : 0.002F);
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // Inner radius 0 makes a full disc at the entity's height, with alpha k at the centre
            // thinning to 0.3 k at the rim. uvSpan 0.5 maps the rim to the texture's edge circle.
            Quads.disc(vertexConsumer, pose, segments, 0F, 0F, r, spin, 0.5F, Quads.fade(base, k), Quads.fade(base, 0.3F * k), light);
            // Rim band from radius r at height 0 up to 0.9 r at height 0.25 r, twisted 0.1
            // radians. The texture repeats 4 times around, and alpha halves toward the top.
            Quads.band(vertexConsumer, pose, segments, 0F, 0F, 0F, r, 0F, 0F, r * 0.25F, r * 0.9F, spin, spin + 0.1F, 4F,
                    0F, 1F, Quads.fade(base, k), Quads.fade(base, k * 0.5F), light);
        });
        super.submit(state, poseStack, collector, camera);
    }
}
