package com.torlaria.world;

/**
 * Earthquake shaking as plain maths. Time is in seconds from the rupture and
 * distance in blocks; the shaking is 0..1 and exactly zero before the wave
 * arrives.
 */
public final class Seismic {
    /** Speed of the shaking front, blocks per second. */
    public static final double WAVE_SPEED = 30.0D;

    private Seismic() {}

    /** How long the rupture shakes, in seconds: 16 s at magnitude 6.5, 41 s at 8.5. */
    public static float duration(float magnitude) {
        return 5.0F * (float) Math.pow(1.6D, magnitude - 4.0F);
    }

    /** Shaking felt at a distance from the epicentre, t seconds after the rupture began. */
    public static float local(float magnitude, double distance, double t) {
        double since = t - distance / WAVE_SPEED;
        double dur = duration(magnitude);
        if (since <= 0.0D || since >= dur) return 0.0F;
        // Rises and falls over the duration, strongest half way through.
        double envelope = Math.sin(Math.PI * since / dur);
        double amplitude = Math.max(0.0D, (magnitude - 3.0D) / 4.0D);
        // Falls off with distance: at magnitude 6.5, half strength 130 blocks out.
        double falloff = 1.0D / (1.0D + distance / (20.0D * magnitude));
        return (float) Math.min(1.0D, envelope * amplitude * falloff);
    }
}
