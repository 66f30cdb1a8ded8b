/*
 * Static wrapper around one Plumes instance for smoke, where the size value is the burning radius;
 * a report within 48 blocks of an existing source replaces it.
 */
package com.torlaria.client;

import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Wildfires the server reports while they burn: a smoke plume over each burning area and the haze around it. */
public final class WildfireClient {

    private static final Plumes SMOKE = new Plumes(ARGB.color(200, 70, 58, 48), ARGB.color(0, 140, 120, 100)) {
        @Override
        float haze(float radius, double distance) {
            // Haze holds its 0.7 peak anywhere inside the burn radius and fades to zero 96 blocks
            // beyond it; radius 20 at distance 68 gives 0.35.
            return (float) Mth.clamp(1.0 - (distance - radius) / 96.0, 0.0, 1.0) * 0.7F;
        }

        @Override
        float height(float radius) {
            // Column height grows with the fire: a radius of 20 gives 70 blocks.
            return 40F + radius * 1.5F;
        }

        @Override
        float radius(float radius, float t) {
            // The plume is 0.6 of the fire radius at its base and 1.4 times it at the top.
            return radius * (0.6F + 0.8F * t);
        }
    };

    private WildfireClient() {}

    public static void update(double x, double y, double z, float radius, int ticks) {
        SMOKE.update(x, y, z, radius, ticks, 48.0);
    }

    public static void tick(Minecraft mc) {
        SMOKE.tick(mc);
    }

    public static void submit(SubmitNodeCollector collector, PoseStack poseStack, Vec3 cam, float time) {
        SMOKE.submit(collector, poseStack, cam, time);
    }

    public static float haze() {
        return SMOKE.haze();
    }

    public static void reset() {
        SMOKE.reset();
    }
}
