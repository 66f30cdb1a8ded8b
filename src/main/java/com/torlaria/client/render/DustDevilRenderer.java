/*
 * Draws the dust devil as six stacked translucent rings, seven units tall in all, that widen from
 * bottom to top. Each ring's texture row and turn advance with the entity's age, and alpha thins
 * with height. The per-entity state is only the default age and light, so no extra extraction is
 * needed.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.DustDevilEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * The devil — stacked tan vortex bands that spin as they climb; procedural, with no model.
 */
public class DustDevilRenderer extends StateRenderer<DustDevilEntity, EntityRenderState> {

    private static final ResourceLocation TEXTURE =
            Front.id("textures/entity/dust_devil.png");
    private static final RenderType TYPE = RenderType.entityTranslucent(TEXTURE);

    public DustDevilRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    @Override
    public void submit(EntityRenderState state, PoseStack poseStack,
                       SubmitNodeCollector collector, CameraRenderState camera) {
        float time = state.ageInTicks;
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // Band count is fixed here, unlike the renderers that scale with the detail setting.
            int bands = 6;
            for (int i = 0; i < bands; i++) {
                float t0 = (float) i / bands;
                float t1 = (float) (i + 1) / bands;
                // A funnel: narrow at the ground, widening steadily towards the top,
                // and fading as it climbs.
                float r0 = 0.4F + t0 * 1.4F;
                // Radius climbs from 0.4 at the ground to 1.8 at the top; the middle band starts
                // at t0 0.5 with radius 1.1.
                float r1 = 0.4F + t1 * 1.4F;
                // The modulo keeps the start V in [0, 1) as age grows, and v1 sits half a texture
                // above it.
                float v0 = (time * 0.08F + t0) % 1.0F;
                // Alpha starts at 90 for the lowest band and drops to about 48 for the top band,
                // where t0 is 5/6.
                int c = ARGB.color((int) (90F - 50F * t0), 214, 184, 140);
                // The value time*0.5+i grows at the same rate for every band but is offset by one
                // per band index.
                Quads.ring(vertexConsumer, pose, 10, t0 * 7.0F, r0, t1 * 7.0F, r1,
                        time * 0.5F + i, v0, v0 + 0.5F, c, light);
            }
        });
        super.submit(state, poseStack, collector, camera);
    }
}
