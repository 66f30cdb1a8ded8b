package com.torlaria.atmosphere;

/**
 * Wind profile of a CYCLONE storm: a calm eye, a wall of full-force wind, then a decay to
 * nothing at the storm's radius. Distances are in blocks, wind is a 0..1 fraction.
 */
public final class Typhoon {
    private Typhoon() {}

    public static float eyeRadius(int cat) {
        return 12.0F + 3.0F * cat;
    }

    /** Outer edge of the eyewall. */
    public static float wallRadius(int cat) {
        return eyeRadius(cat) * 1.8F;
    }

    public static boolean inEye(int cat, double d) {
        return d < eyeRadius(cat);
    }

    public static float windAt(int cat, double d, float radius) {
        float eye = eyeRadius(cat);
        float wall = wallRadius(cat);
        if (d >= radius) return 0.0F;
        // The inner 60% of the eye is nearly still; the rest ramps up to the wall.
        if (d < eye * 0.6) {
            double f = d / (eye * 0.6);
            return (float) (0.08 * f * f);
        }
        if (d < eye) return (float) (0.08 + 0.92 * (d - eye * 0.6) / (eye * 0.4));
        if (d <= wall || radius <= wall) return 1.0F;
        return (float) Math.max(0.0, 1.0 - (d - wall) / (radius - wall));
    }
}
