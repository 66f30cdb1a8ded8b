package com.torlaria.client.render;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.render.compat.CameraRenderState;
import com.torlaria.client.render.compat.EntityRenderState;
import com.torlaria.client.render.compat.StateRenderer;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.FireWhirlEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

/**
 * The fire whirl — wind and flame as one. Two counter-rotating flame sheaths, colour zoned
 * in vertical bands, sit under a separate smoke plume that drifts up off them; both fade
 * out as the whirl's strength drops. Both layers are procedural strips with no model, and
 * only the flame layer uses the emissive, full-bright pass.
 *
 * <p>Tessellation scales with the client's phenomenon detail setting.
 */
public class FireWhirlRenderer extends StateRenderer<FireWhirlEntity, FireWhirlRenderer.State> {

    private static final ResourceLocation FLAME_TEXTURE =
            Front.id("textures/entity/fire_whirl.png");
    private static final ResourceLocation SMOKE_TEXTURE =
            Front.id("textures/entity/fire_whirl_smoke.png");
    private static final RenderType FLAME = RenderType.entityTranslucentEmissive(FLAME_TEXTURE);
    private static final RenderType SMOKE = RenderType.entityTranslucent(SMOKE_TEXTURE);

    private static final int HOT = ARGB.color(235, 255, 244, 190);
    private static final int ORANGE = ARGB.color(215, 255, 150, 40);
    private static final int RED = ARGB.color(150, 205, 52, 18);
    private static final int GONE = ARGB.color(0, 150, 30, 10);
    private static final int SMOKE_LOW = ARGB.color(0, 60, 54, 50);
    private static final int SMOKE_MID = ARGB.color(190, 44, 40, 38);
    private static final int SMOKE_TOP = ARGB.color(0, 70, 66, 64);

    public FireWhirlRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    public static class State extends EntityRenderState {
        float radius;
        float height;
        float strength;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(FireWhirlEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.radius = entity.radius();
        state.height = entity.columnHeight();
        // Strength comes from the whirl's life envelope and scales both flame and smoke alpha.
        state.strength = FireWhirlEntity.envelope(entity.life());
    }

    /** The smoke plume climbs well above the flame column. */
    @Override
    protected AABB getBoundingBoxForCulling(FireWhirlEntity entity) {
        // Four radii take in the 3.5-radius ground disc; 1.4 × height clears the plume top at 1.35
        // × height.
        double r = entity.radius() * 4;
        return entity.getBoundingBox().inflate(r, 0, r).expandTowards(0, entity.columnHeight() * 1.4D, 0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        // At (near) zero strength nothing is drawn.
        if (state.strength <= 0.02F) {
            return;
        }
        float detail = FrontConfig.CLIENT.phenomenonDetail.get().floatValue();
        // Detail scales layers and segments, never below 8 each.
        int layers = Math.max(8, (int) (16.0F * detail));
        int segments = Math.max(8, (int) (14.0F * detail));
        float time = state.ageInTicks;
        float s = state.strength;
        float r = state.radius;
        // The flame rises to between 50% and 100% of 0.7 × height as strength goes from 0 to 1.
        // Height 10 at strength 0.5 gives 5.25.
        float flameTop = state.height * 0.7F * (0.5F + 0.5F * s);

        // The flame: an outer sheath plus a narrower inner one, rotating against each other,
        // each tapering and breathing on its own clock.
        collector.submitCustomGeometry(poseStack, FLAME, (pose, vertexConsumer) -> {
            for (int sheath = 0; sheath < 2; sheath++) {
                // The inner sheath turns the other way, more slowly, at 60% of the outer radius.
                float speed = sheath == 0 ? 0.5F : -0.35F;
                float scale = sheath == 0 ? 1.0F : 0.6F;
                for (int i = 0; i < layers; i++) {
                    float t0 = (float) i / layers;
                    float t1 = (float) (i + 1) / layers;
                    float w0 = Quads.wave(time * 0.08F + t0 * 5.0F, sheath) * r * 0.25F;
                    float w1 = Quads.wave(time * 0.08F + t1 * 5.0F, sheath) * r * 0.25F;
                    // The cone narrows as it climbs.
                    float r0 = r * scale * (1.0F - 0.55F * t0)
                            * (0.9F + 0.1F * Quads.wave(time * 0.3F, t0 * 9.0F));
                    float r1 = r * scale * (1.0F - 0.55F * t1)
                            * (0.9F + 0.1F * Quads.wave(time * 0.3F, t1 * 9.0F));
                    // Fire is its own light (full bright) and its colour runs from white hot
                    // at the base through orange to deep red, fading out at the top.
                    int c0 = Quads.fade(flame(t0), s);
                    int c1 = Quads.fade(flame(t1), s);
                    float v0 = t0 * 2.0F - time * 0.12F;
                    float v1 = t1 * 2.0F - time * 0.12F;
                    Quads.band(vertexConsumer, pose, segments, w0, 0.0F, t0 * flameTop, r0,
                            w1, 0.0F, t1 * flameTop, r1, time * speed + t0 * 2.5F,
                            time * speed + t1 * 2.5F, 2.0F, v0, v1, c0, c1, 0xF000F0);
                }
            }

            // A glowing orange disc on the ground around the column's foot.
            Quads.disc(vertexConsumer, pose, segments, 0.1F, 0.0F, r * 3.5F,
                    time * 0.02F, 0.1F, Quads.fade(ARGB.color(120, 255, 140, 40), s),
                    ARGB.color(0, 255, 120, 30), 0xF000F0);
        });
        // The smoke: a plume broadening and drifting sideways as it climbs, lit by the world.
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, SMOKE, (pose, vertexConsumer) -> {
            // The plume uses half the flame's layers, never fewer than 6.
            int plume = Math.max(6, layers / 2);
            // The plume starts at 60% of the flame top, so the two overlap, and climbs to 1.35 ×
            // height.
            float base = flameTop * 0.6F;
            float top = state.height * 1.35F;
            for (int i = 0; i < plume; i++) {
                float t0 = (float) i / plume;
                float t1 = (float) (i + 1) / plume;
                // Radius widens from 0.8r to 3.6r. Sideways drift grows with the square of t to 2r
                // at the top, so the plume bends over.
                float r0 = r * (0.8F + 2.8F * t0);
                float r1 = r * (0.8F + 2.8F * t1);
                float drift0 = t0 * t0 * r * 2.0F;
                float drift1 = t1 * t1 * r * 2.0F;
                int c0 = Quads.fade(smoke(t0), s);
                int c1 = Quads.fade(smoke(t1), s);
                Quads.band(vertexConsumer, pose, segments, drift0, 0.0F, base + (top - base) * t0, r0,
                        drift1, 0.0F, base + (top - base) * t1, r1, time * 0.05F,
                        time * 0.05F + 0.2F, 2.0F, t0 - time * 0.01F, t1 - time * 0.01F, c0, c1, light);
            }
        });

        super.submit(state, poseStack, collector, camera);
    }

    /** Flame ramp: pale core, orange body, deep red fading out at the top. */
    private static int flame(float t) {
        // Three ramps, each with its factor rescaled to 0..1: HOT to ORANGE up to 0.35, ORANGE to
        // RED up to 0.75, then RED to GONE, which has zero alpha. At t = 0.55 the colour is
        // halfway from ORANGE to RED.
        if (t < 0.35F) {
            return Quads.lerp(t / 0.35F, HOT, ORANGE);
        }
        return t < 0.75F
                ? Quads.lerp((t - 0.35F) / 0.40F, ORANGE, RED)
                : Quads.lerp((t - 0.75F) / 0.25F, RED, GONE);
    }

    /** Smoke ramp along the plume: faint at the base, densest low, dissolving up high. */
    private static int smoke(float t) {
        // Alpha climbs from 0 to 190 over the first 20% of the plume, then falls back to 0 at the
        // top.
        return t < 0.2F
                ? Quads.lerp(t / 0.2F, SMOKE_LOW, SMOKE_MID)
                : Quads.lerp((t - 0.2F) / 0.8F, SMOKE_MID, SMOKE_TOP);
    }
}
