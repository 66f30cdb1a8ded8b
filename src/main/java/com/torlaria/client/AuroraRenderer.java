package com.torlaria.client;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.render.Quads;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Aurora in the northern sky: several translucent curtains of emissive light
 * with rippling folds, colour bands running from a bright edge through
 * green-teal to violet, and soft fringes at the ends. The curtains drift
 * over time so the shimmer stays alive.
 */
public final class AuroraRenderer {

    public static final AuroraRenderer INSTANCE = new AuroraRenderer();

    private static final ResourceLocation TEXTURE = Front.id("textures/environment/aurora.png");
    /** Emissive: the aurora glows with its own light regardless of ambience. */
    private static final RenderType TYPE = RenderType.entityTranslucentEmissive(TEXTURE, false);

    /** Parallel curtains stacked across the northern sky. */
    private static final int CURTAINS = 4;

    // Band colours, packed ARGB.
    private static final int EDGE   = ARGB.color(255, 150, 255, 180); // near-white leading edge
    private static final int GREEN  = ARGB.color(210, 70, 245, 150);
    private static final int TEAL   = ARGB.color(120, 60, 200, 190);
    private static final int VIOLET = ARGB.color(0, 190, 70, 200);

    private AuroraRenderer() {
    }

    public void submit(SubmitNodeCollector collector, PoseStack poseStack, float time) {
        float intensity = ClientWeatherState.aurora();
        if (!FrontConfig.CLIENT.auroraRendering.get() || intensity < 0.02F) return;
        Minecraft mc = Minecraft.getInstance();
        // Curtain distance follows the render distance, clamped to a sane range.
        float renderBlocks = mc.options.getEffectiveRenderDistance() * 16.0F;
        // At 12 chunks: 192 × 0.55 = 105.6 blocks. At 2 chunks, 17.6 is clamped up to 60. At 32
        // chunks, 281.6 is clamped down to 220.
        float distance = Mth.clamp(renderBlocks * 0.55F, 60.0F, 220.0F);
        // Horizontal resolution follows the detail setting, at least 24 segments.
        int segments = Math.max(24, (int) (72.0D * FrontConfig.CLIENT.phenomenonDetail.get()));
        collector.submitCustomGeometry(poseStack, TYPE, (pose, buffer) -> {
            for (int k = 0; k < CURTAINS; k++) curtain(buffer, pose, k, segments, distance, intensity, time);
        });
    }

    /**
     * One curtain: a curved ribbon of quads to the north, in three stacked
     * colour bands, with wandering folds, rays and a pulsing brightness that
     * fade toward both ends.
     */
    private void curtain(VertexConsumer buffer, PoseStack.Pose pose, int k, int segments,
                         float distance, float intensity, float time) {
        // -π/2 points north, since x = cos and z = sin puts the curtain at -Z. The offsets k − 1.5
        // spread the four curtains symmetrically at -1.5, -0.5, 0.5 and 1.5 × 0.55 rad.
        double centre = -Math.PI / 2D + (k - (CURTAINS - 1) / 2.0D) * 0.55D
                + Quads.wave(time * 0.0007F, k * 1.9F) * 0.25D;
        // Arc width in radians grows from 1.5 for the front curtain to 2.4 for the back one.
        double span = 1.5D + 0.3D * k;
        float bottom = distance * (0.32F + 0.07F * k);
        // At zero intensity, curtains shrink to 70% of their full height.
        float height = distance * (0.38F + 0.08F * k) * (0.7F + 0.3F * intensity);
        // Vertical bands as fractions of the fold height.
        float b0 = 0.0F, b1 = 0.07F, b2 = 0.45F, b3 = 1.0F;
        float lower = bottom + height * b1;
        float middle = bottom + height * b2;
        float top = bottom + height;
        // The front curtain gets 1.0. The others get 0.75, 0.65 and 0.55.
        float layerAlpha = intensity * (k == 0 ? 1.0F : 0.85F - 0.1F * k);

        // segments + 1 columns, because neighbouring quads share their edge column.
        float[] xs = new float[segments + 1];
        float[] zs = new float[segments + 1];
        float[] alpha = new float[segments + 1];
        for (int i = 0; i <= segments; i++) {
            float u = (float) i / segments;
            double a = centre + (u - 0.5D) * span;
            float fold = 0.10F * Quads.wave(u * 7.0F - time * 0.004F, k * 3.3F)
                    + 0.05F * Quads.wave(u * 19.0F + time * 0.009F, k);       // wandering horizontal folds
            float d = distance * (0.85F + fold);
            xs[i] = (float) Math.cos(a) * d;
            zs[i] = (float) Math.sin(a) * d;
            // Ramps from 0 at each end to 1 at 18% in. At u = 0.09 it is 0.5, which becomes 0.25
            // once squared below.
            float edgeFade = Math.min(1.0F, Math.min(u, 1.0F - u) / 0.18F);
            float silk = 0.55F + 0.45F * Quads.wave(u * 23.0F - time * 0.05F, k * 5.1F); // vertical rays
            float pulse = 0.75F + 0.25F * Quads.wave(time * 0.01F, k * 2.7F);
            // The clamp keeps alpha from going negative.
            alpha[i] = Math.max(0.0F, edgeFade * edgeFade * silk * pulse * layerAlpha);
        }
        // The top spreads 6% outward. The middle edge gets half that, 3%.
        float lean = 1.06F;                          // gentle outward lean at the top
        float scroll = time * 0.0015F + k * 0.37F;   // texture scroll along the curtain

        for (int i = 0; i < segments; i++) {
            // The texture repeats 8 times along the curtain and scrolls with time.
            float u0 = (float) i / segments * 8.0F + scroll;
            float u1 = (float) (i + 1) / segments * 8.0F + scroll;
            // The bottom starts fully transparent, so the lower edge fades in.
            row(buffer, pose, xs, zs, i, bottom, lower, 1.0F, 1.0F, u0, u1, b0, b1,
                    Quads.fade(EDGE, 0.0F), EDGE, alpha);                       // bright fading edge
            row(buffer, pose, xs, zs, i, lower, middle, 1.0F, (lean + 1.0F) * 0.5F, u0, u1, b1, b2,
                    EDGE, Quads.lerp(0.5F, GREEN, TEAL), alpha);                // edge → green-teal
            row(buffer, pose, xs, zs, i, middle, top, (lean + 1.0F) * 0.5F, lean, u0, u1, b2, b3,
                    Quads.lerp(0.5F, GREEN, TEAL), VIOLET, alpha);              // green-teal → violet tips
        }
    }

    /** One band of quads for segment {@code i} between heights {@code y0} and {@code y1}.
     *  Spreads scale the segment's horizontal position at each height. */
    private void row(VertexConsumer buffer, PoseStack.Pose pose, float[] xs, float[] zs, int i,
                     float y0, float y1, float spread0, float spread1,
                     float u0, float u1, float v0, float v1, int c0, int c1, float[] alpha) {
        // a is column i and b is column i + 1. 0 is the bottom edge and 1 is the top. Each
        // column's alpha scales both colours.
        int a0 = Quads.fade(c0, alpha[i]), b0 = Quads.fade(c0, alpha[i + 1]);
        int a1 = Quads.fade(c1, alpha[i]), b1 = Quads.fade(c1, alpha[i + 1]);
        // Block and sky light both at 15.
        int light = 0xF000F0; // fullbright: the aurora is its own light
        // Corners run bottom-left, bottom-right, top-right, top-left. v is flipped so band
        // fraction 0 maps to the texture's bottom.
        Quads.vertex(buffer, pose, xs[i] * spread0,     y0, zs[i] * spread0,     u0, 1.0F - v0, a0, light, 0.0F, 1.0F, 0.0F);
        Quads.vertex(buffer, pose, xs[i + 1] * spread0, y0, zs[i + 1] * spread0, u1, 1.0F - v0, b0, light, 0.0F, 1.0F, 0.0F);
        Quads.vertex(buffer, pose, xs[i + 1] * spread1, y1, zs[i + 1] * spread1, u1, 1.0F - v1, b1, light, 0.0F, 1.0F, 0.0F);
        Quads.vertex(buffer, pose, xs[i] * spread1,     y1, zs[i] * spread1,     u0, 1.0F - v1, a1, light, 0.0F, 1.0F, 0.0F);
    }
}
