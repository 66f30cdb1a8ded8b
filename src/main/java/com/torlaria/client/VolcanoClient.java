/*
 * Static wrapper around one Plumes instance tuned for ash; tick, submit, ash and reset forward to
 * it. update clamps power to 0..1 and merges reports within 16 blocks.
 */
package com.torlaria.client;

import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Eruptions the server announced: an ash column over each vent and ash fog that thickens near it. */
public final class VolcanoClient {

    private static final Plumes ASH = new Plumes(ARGB.color(230, 60, 54, 50), ARGB.color(0, 110, 104, 100)) {
        @Override
        float haze(float power, double distance) {
            // Ash haze reaches 100 to 300 blocks depending on power and peaks at 0.4 to 0.9; power
            // 0.5 gives 0.65 at the vent, falling to zero at 200 blocks.
            return (float) Mth.clamp(1.0 - distance / (100.0 + 200.0 * power), 0.0, 1.0) * (0.4F + 0.5F * power);
        }

        @Override
        float height(float power) {
            return 60F + 120F * power;
        }

        @Override
        float radius(float power, float t) {
            // The column widens quadratically with height fraction, from 4 blocks at the vent to
            // 34 at the top for power 1.
            return 4F + 30F * power * t * t;
        }
    };

    private VolcanoClient() {}

    public static void update(double x, double y, double z, float power, int ticks) {
        ASH.update(x, y, z, Mth.clamp(power, 0F, 1F), ticks, 16.0);
    }

    public static void tick(Minecraft mc) {
        ASH.tick(mc);
    }

    public static void submit(SubmitNodeCollector collector, PoseStack poseStack, Vec3 cam, float time) {
        ASH.submit(collector, poseStack, cam, time);
    }

    public static float ash() {
        return ASH.haze();
    }

    public static void reset() {
        ASH.reset();
    }
}
