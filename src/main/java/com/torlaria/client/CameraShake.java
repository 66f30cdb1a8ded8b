package com.torlaria.client;

import com.torlaria.client.render.Quads;

import net.minecraft.client.Minecraft;

/**
 * Camera shake in degrees. Impulses add up and decay by 10% a tick, so an impulse of
 * {@code a} each tick holds the shake near {@code 10a}.
 */
public final class CameraShake {

    private static final float MAX = 8F;

    private static float amplitude;

    private CameraShake() {}

    public static void impulse(float strength) {
        amplitude = Math.min(MAX, amplitude + Math.max(0F, strength));
    }

    public static void tick(Minecraft mc) {
        amplitude *= 0.9F;
        if (amplitude < 0.01F) amplitude = 0F;
    }

    public static void reset() {
        amplitude = 0F;
    }

    public static float amplitude() {
        return amplitude;
    }

    public static float yaw(float t) {
        return amplitude * Quads.wave(t * 1.7F, 1.3F);
    }

    public static float pitch(float t) {
        return amplitude * 0.8F * Quads.wave(t * 2.1F, 4.2F);
    }

    public static float roll(float t) {
        return amplitude * 0.5F * Quads.wave(t * 1.3F, 7.7F);
    }
}
