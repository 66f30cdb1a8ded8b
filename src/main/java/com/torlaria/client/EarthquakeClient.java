/*
 * Keeps a list of active quakes and, each tick, turns the strongest one felt into a camera shake
 * impulse. Each quake ages one tick per call and is weighted by distance and a rise-hold-fall
 * envelope. It is dropped once its age reaches its duration.
 */
package com.torlaria.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

/**
 * Quakes the server announced, felt locally: the shaking builds, holds and dies away over the
 * quake's duration and weakens with distance from the epicentre.
 */
public final class EarthquakeClient {

    /**
     * The one-element array lets the immutable record carry a mutable age counter.
     */
    private record Quake(double x, double z, float magnitude, int duration, int[] age) {}

    private static final List<Quake> QUAKES = new ArrayList<>();

    private EarthquakeClient() {}

    public static void start(double x, double z, float magnitude, int duration) {
        QUAKES.add(new Quake(x, z, magnitude, Math.max(1, duration), new int[1]));
    }

    public static void tick(Minecraft mc) {
        if (QUAKES.isEmpty() || mc.player == null) return;
        float felt = 0F;
        for (Quake q : QUAKES) {
            q.age[0]++;
            double d = Math.hypot(mc.player.getX() - q.x, mc.player.getZ() - q.z);
            // Felt range grows with the square of magnitude: magnitude 3 reaches 144 blocks, with
            // half strength at 72.
            float near = (float) Mth.clamp(1.0 - d / (16.0 * q.magnitude * q.magnitude), 0.0, 1.0);
            float t = (float) q.age[0] / q.duration;
            // The envelope ramps up over the first 10% of the duration, holds at 1, then falls to
            // 0 over the last third.
            float envelope = Math.min(1F, t / 0.1F) * Mth.clamp((1F - t) / 0.33F, 0F, 1F);
            felt = Math.max(felt, near * envelope * q.magnitude / 6F);
        }
        QUAKES.removeIf(q -> q.age[0] >= q.duration);
        CameraShake.impulse(felt * 0.12F);
    }

    public static void reset() {
        QUAKES.clear();
        CameraShake.reset();
    }
}
