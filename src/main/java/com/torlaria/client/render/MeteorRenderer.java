/*
 * Draws a meteor as a glowing cube with a cone-shaped tail pointing opposite its motion.
 * extractRenderState turns the entity size into a scale and copies its velocity. submit draws the
 * cube and an eight-sided tail reaching back eight ticks of travel. getBoundingBoxForCulling
 * widens the box over that same tail, so the tail still draws while the head is off screen.
 */
package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.MeteorEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The falling meteor: a white-hot core trailing a tapering fiery tail back along its flight.
 * Self-lit; scaled by its size.
 */
public class MeteorRenderer extends StateRenderer<MeteorEntity, MeteorRenderer.State> {

    private static final RenderType TYPE = RenderType.entityTranslucentEmissive(Front.id("textures/entity/meteor.png"));
    private static final int CORE = ARGB.color(255, 255, 248, 220);
    private static final int TAIL = ARGB.color(200, 255, 120, 30);
    private static final int GONE = ARGB.color(0, 120, 40, 20);

    public MeteorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    public static class State extends EntityRenderState {
        float scale;
        Vec3 motion = Vec3.ZERO;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(MeteorEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Size 2 gives scale 1, and each further 7.3 size units adds 1; size 5 gives about 1.41.
        state.scale = 1F + (entity.size() - 2) / 7.3F;
        state.motion = entity.getDeltaMovement();
    }

    @Override
    protected AABB getBoundingBoxForCulling(MeteorEntity entity) {
        Vec3 back = entity.getDeltaMovement().scale(-8);
        // Grows the box by 2 + size / 4 on every side, then stretches it along the same eight-tick
        // backward offset used for the tail end in submit.
        return entity.getBoundingBox().inflate(2 + entity.size() / 4.0).expandTowards(back.x, back.y, back.z);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        float s = state.scale;
        float time = state.ageInTicks;
        // The tail end sits eight ticks of motion behind the meteor, raised by s to the core's mid
        // height.
        Vec3 tail = state.motion.scale(-8);
        float tx = (float) tail.x, ty = (float) tail.y + s, tz = (float) tail.z;
        collector.submitCustomGeometry(poseStack, TYPE, (pose, vertexConsumer) -> {
            // A cube 2s wide resting on the entity origin, centred at height s.
            Quads.box(vertexConsumer, pose, -s, 0F, -s, s, 2F * s, s, CORE, 0xF000F0);
            // wave stays within -1..1, so the tail's base radius flickers between 0.85s and 1.15s.
            float flicker = 1F + 0.15F * Quads.wave(time * 0.7F, 0F);
            // Cone from a ring of radius s * flicker at the core's centre to a point at the tail
            // end. It spins with time and fades from TAIL to the fully transparent GONE.
            Quads.band(vertexConsumer, pose, 8, 0F, 0F, s, s * flicker, tx, tz, ty, 0F, time * 0.3F, time * 0.3F,
                    1F, 0F, 1F, TAIL, GONE, 0xF000F0);
        });
        super.submit(state, poseStack, collector, camera);
    }
}
