// Stand-in for Minecraft 1.21.1.
package net.minecraft.util;

public final class Mth {
    public static int floor(double value) { return (int) Math.floor(value); }

    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static float sqrt(float value) { return (float) Math.sqrt(value); }

    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
}
