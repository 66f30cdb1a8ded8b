/*
 * Vertex helpers shared by the procedural renderers. Every shape goes through vertex, which writes
 * position, colour, UV, overlay, light and normal in that order, four vertices per face. On top of
 * that, quad, box, band and disc build flat quads, axis-aligned cubes, twisted tubes or cones, and
 * flat rings. ring is band with both ends on the Y axis and one angle. fade, lerp and wave supply
 * colour and motion values to the callers.
 */
package com.torlaria.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

/** Geometry helpers for the procedural renderers; every vertex carries the full entity format. */
public final class Quads {

    private static final float TWO_PI = (float) (Math.PI * 2.0);
    /**
     * Each row lists four corner indices in winding order and then the face normal. A corner index
     * takes x from bit 0, y from bit 1 and z from bit 2. The first row, corners 0, 1, 5, 4, is
     * therefore the y0 face with normal -Y.
     */
    private static final int[][] BOX_FACES = {
            {0, 1, 5, 4, 0, -1, 0}, {6, 7, 3, 2, 0, 1, 0}, {1, 0, 2, 3, 0, 0, -1},
            {4, 5, 7, 6, 0, 0, 1}, {0, 4, 6, 2, -1, 0, 0}, {5, 1, 3, 7, 1, 0, 0}};

    private Quads() {}

    public static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z, float u, float v,
                              int argb, int light, float nx, float ny, float nz) {
        // Every vertex gets the no-overlay value, and its normal is transformed by the same pose
        // as its position.
        vc.addVertex(pose, x, y, z).setColor(argb).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
                .setNormal(pose, nx, ny, nz);
    }

    /** p0 takes (u0, v0), p1 (u1, v0), p2 (u1, v1) and p3 (u0, v1). */
    public static void quad(VertexConsumer vc, PoseStack.Pose pose, float[] p0, float[] p1, float[] p2, float[] p3,
                            float u0, float v0, float u1, float v1, int argb, int light, float nx, float ny, float nz) {
        vertex(vc, pose, p0[0], p0[1], p0[2], u0, v0, argb, light, nx, ny, nz);
        vertex(vc, pose, p1[0], p1[1], p1[2], u1, v0, argb, light, nx, ny, nz);
        vertex(vc, pose, p2[0], p2[1], p2[2], u1, v1, argb, light, nx, ny, nz);
        vertex(vc, pose, p3[0], p3[1], p3[2], u0, v1, argb, light, nx, ny, nz);
    }

    /** An open truncated cone around Y turned by {@code angle}; U runs once around, V from v0 to v1. */
    public static void ring(VertexConsumer vc, PoseStack.Pose pose, int segments, float y0, float r0, float y1, float r1,
                            float angle, float v0, float v1, int argb, int light) {
        // Both ends sit on the Y axis, share one colour and one turn, so the cone is untwisted.
        band(vc, pose, segments, 0F, 0F, y0, r0, 0F, 0F, y1, r1, angle, angle, 1F, v0, v1, argb, argb, light);
    }

    public static void band(VertexConsumer vc, PoseStack.Pose pose, int segments,
                            float x0, float z0, float y0, float r0, float x1, float z1, float y1, float r1,
                            float angle0, float angle1, float uRepeat, float v0, float v1,
                            int argb0, int argb1, int light) {
        // Each segment is one quad between the lower ring around (x0, z0) and the upper ring
        // around (x1, z1). With 8 segments each spans 45 degrees. Zero segments draws nothing.
        for (int i = 0; i < segments; i++) {
            float a = TWO_PI * i / segments;
            float b = TWO_PI * (i + 1) / segments;
            float ua = uRepeat * i / segments;
            float ub = uRepeat * (i + 1) / segments;
            // The normal points outward at the segment's middle angle, averaged over both turns,
            // and stays horizontal even when the ends differ in radius or height.
            float mid = (a + b) * 0.5F + (angle0 + angle1) * 0.5F;
            float nx = cos(mid);
            float nz = sin(mid);
            // angle0 and angle1 turn the two rings separately, so unequal values twist the band.
            vertex(vc, pose, x0 + cos(a + angle0) * r0, y0, z0 + sin(a + angle0) * r0, ua, v0, argb0, light, nx, 0F, nz);
            vertex(vc, pose, x0 + cos(b + angle0) * r0, y0, z0 + sin(b + angle0) * r0, ub, v0, argb0, light, nx, 0F, nz);
            vertex(vc, pose, x1 + cos(b + angle1) * r1, y1, z1 + sin(b + angle1) * r1, ub, v1, argb1, light, nx, 0F, nz);
            vertex(vc, pose, x1 + cos(a + angle1) * r1, y1, z1 + sin(a + angle1) * r1, ua, v1, argb1, light, nx, 0F, nz);
        }
    }

    /** A flat annulus facing up at {@code y}; the colour runs from the centre to the rim. */
    public static void disc(VertexConsumer vc, PoseStack.Pose pose, int segments, float y, float inner, float outer,
                            float angle, float uvSpan, int innerArgb, int outerArgb, int light) {
        for (int i = 0; i < segments; i++) {
            // Each segment is a quad from the inner to the outer radius; with inner 0 the two
            // inner vertices meet at the centre, forming a pie slice.
            float a = TWO_PI * i / segments + angle;
            float b = TWO_PI * (i + 1) / segments + angle;
            vertex(vc, pose, cos(a) * inner, y, sin(a) * inner, 0.5F, 0.5F, innerArgb, light, 0F, 1F, 0F);
            // The UV follows a circle of radius uvSpan around the texture centre (0.5, 0.5),
            // turning with angle; inner vertices always take the centre.
            vertex(vc, pose, cos(a) * outer, y, sin(a) * outer, 0.5F + cos(a) * uvSpan, 0.5F + sin(a) * uvSpan, outerArgb, light, 0F, 1F, 0F);
            vertex(vc, pose, cos(b) * outer, y, sin(b) * outer, 0.5F + cos(b) * uvSpan, 0.5F + sin(b) * uvSpan, outerArgb, light, 0F, 1F, 0F);
            vertex(vc, pose, cos(b) * inner, y, sin(b) * inner, 0.5F, 0.5F, innerArgb, light, 0F, 1F, 0F);
        }
    }

    public static void box(VertexConsumer vc, PoseStack.Pose pose, float x0, float y0, float z0, float x1, float y1, float z1,
                           int argb, int light) {
        // Two values per axis, picked by the corner bits of BOX_FACES.
        float[] x = {x0, x1}, y = {y0, y1}, z = {z0, z1};
        for (int[] f : BOX_FACES) {
            for (int k = 0; k < 4; k++) {
                int c = f[k];
                // k = 0..3 gives UV (0,1), (1,1), (1,0), (0,0), so every face shows the whole
                // texture.
                vertex(vc, pose, x[c & 1], y[c >> 1 & 1], z[c >> 2 & 1], k == 1 || k == 2 ? 1F : 0F, k < 2 ? 1F : 0F,
                        argb, light, f[4], f[5], f[6]);
            }
        }
    }

    /** Scales the alpha only. */
    public static int fade(int argb, float k) {
        // k is clamped to 0..1, so alpha can only drop: alpha 200 with k 0.5 gives 100, while the
        // colour bits are kept.
        int a = Math.round((argb >>> 24) * Mth.clamp(k, 0F, 1F));
        return a << 24 | (argb & 0xFFFFFF);
    }

    public static int lerp(float t, int from, int to) {
        float k = Mth.clamp(t, 0F, 1F);
        int out = 0;
        // Each of the four 8-bit channels, alpha included, is interpolated on its own; halfway
        // between channel values 0 and 255 rounds to 128.
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            int b = to >>> shift & 0xFF;
            out |= Math.round(a + (b - a) * k) << shift;
        }
        return out;
    }

    /** A smooth, deterministic ripple in [-1, 1]; {@code b} acts as a phase seed. */
    public static float wave(float a, float b) {
        // The weights 0.6 and 0.4 sum to 1, which keeps the result within -1..1.
        return 0.6F * sin(a + b * 1.7F) + 0.4F * sin(a * 2.3F + b * 0.9F + 1.3F);
    }

    private static float sin(float a) {
        return (float) Math.sin(a);
    }

    private static float cos(float a) {
        return (float) Math.cos(a);
    }
}
