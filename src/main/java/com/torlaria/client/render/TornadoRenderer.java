/*
 * Draws a tornado or waterspout as a stack of twisted cone bands rising from the entity toward the
 * cloud base. extractRenderState copies the rating and the waterspout flag, plus the height to the
 * cloud base, at least 24 blocks. submit sizes the funnel from the rating; for each layer it
 * computes radius, sideways sway and colour at both edges and emits one band. Layer and segment
 * counts follow the client detail setting, and the culling box reaches up to the cloud base.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.StormCellMarkerEntity;
import com.torlaria.entity.TornadoEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.AABB;

/**
 * The funnel: spinning bands from the ground up to the cloud base, flaring toward the cloud and
 * wider with the EF rating; a waterspout is paler and thinner.
 */
public class TornadoRenderer extends StateRenderer<TornadoEntity, TornadoRenderer.State> {

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/environment/storm_cloud.png"));
    private static final int DUST = ARGB.color(220, 96, 88, 80);
    private static final int CLOUD = ARGB.color(200, 70, 72, 78);
    private static final int SPRAY = ARGB.color(170, 200, 214, 226);
    private static final int GREY = ARGB.color(150, 160, 170, 180);

    public TornadoRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    public static class State extends EntityRenderState {
        int rating;
        boolean waterspout;
        float height;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(TornadoEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.rating = entity.rating();
        state.waterspout = entity.isWaterspout();
        // An entity less than 24 blocks below the cloud base, or above it, still gets a 24-block
        // funnel.
        state.height = (float) Math.max(24.0, StormCellMarkerEntity.CLOUD_BASE - entity.getY());
    }

    @Override
    protected AABB getBoundingBoxForCulling(TornadoEntity entity) {
        // The horizontal margin starts at 6 and grows 4 blocks per rating point.
        double r = 6 + entity.rating() * 4;
        return entity.getBoundingBox().inflate(r, 0, r).expandTowards(0, StormCellMarkerEntity.CLOUD_BASE - entity.getY(), 0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        float detail = FrontConfig.CLIENT.phenomenonDetail.get().floatValue();
        // Detail 1 gives 20 layers and 16 segments; neither drops below 8.
        int layers = Math.max(8, (int) (20 * detail));
        int segments = Math.max(8, (int) (16 * detail));
        float time = state.ageInTicks;
        // Land funnels start at 1.5 plus 1.5 per rating and waterspouts at 0.8 plus 0.6; rating 3
        // gives 6 on land or 2.6 over water.
        float foot = (state.waterspout ? 0.8F : 1.5F) + state.rating * (state.waterspout ? 0.6F : 1.5F);
        // The top radius is three times the base plus 6, so 24 for the rating-3 land funnel.
        float top = foot * 3F + 6F;
        float h = state.height;
        int body = state.waterspout ? GREY : CLOUD;
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            for (int i = 0; i < layers; i++) {
                float t0 = (float) i / layers;
                float t1 = (float) (i + 1) / layers;
                // The radius grows with the square of the height fraction, so the funnel stays
                // narrow low and flares near the top; halfway up the rating-3 land funnel it is 6
                // + 18 * 0.25 = 10.5.
                float r0 = foot + (top - foot) * t0 * t0;
                float r1 = foot + (top - foot) * t1 * t1;
                // Sideways sway along X reaches up to 0.6 of the base radius at the ground and
                // shrinks to none at the top, so the funnel snakes while its top stays put.
                float s0 = Quads.wave(time * 0.03F, t0 * 3F) * foot * 0.6F * (1F - t0);
                float s1 = Quads.wave(time * 0.03F, t1 * 3F) * foot * 0.6F * (1F - t1);
                // Colour runs from dust, or spray for a waterspout, at the ground to the body
                // colour at the top.
                int c0 = Quads.lerp(t0, state.waterspout ? SPRAY : DUST, body);
                int c1 = Quads.lerp(t1, state.waterspout ? SPRAY : DUST, body);
                // Rotates 0.6 radians per tick with 0.4 radians of twist per layer; V gives 4
                // texture repeats over the full height and scrolls with time.
                Quads.band(vertexConsumer, pose, segments, s0, 0F, t0 * h, r0, s1, 0F, t1 * h, r1,
                        time * 0.6F, time * 0.6F + 0.4F, 2F, t0 * 4F - time * 0.1F, t1 * 4F - time * 0.1F, c0, c1, light);
            }
        });
        super.submit(state, poseStack, collector, camera);
    }
}
