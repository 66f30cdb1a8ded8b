package com.torlaria.atmosphere;

import com.torlaria.util.NbtCompat;

import net.minecraft.nbt.CompoundTag;

/**
 * A weather front: a straight line of {@code length} blocks centred on (x, z), moving along
 * {@code heading} (MC yaw, degrees) at {@code speed} blocks per tick.
 */
public final class WeatherFront {
    public double x;
    public double z;
    public FrontType type;
    public float heading;
    public float intensity;
    public float length;
    public float speed;
    public int ageTicks;
    public int lifetimeTicks;

    public WeatherFront(FrontType type, double x, double z, float heading, float intensity, float length,
            float speed, int lifetimeTicks) {
        this.type = type;
        this.x = x;
        this.z = z;
        this.heading = heading;
        this.intensity = intensity;
        this.length = length;
        this.speed = speed;
        this.lifetimeTicks = lifetimeTicks;
    }

    /** Direction of travel as a unit vector {dx, dz}. */
    public double[] direction() {
        double yaw = Math.toRadians(heading);
        return new double[] {-Math.sin(yaw), Math.cos(yaw)};
    }

    /** The line's ends {x0, z0, x1, z1} in blocks; the line lies across the direction of travel. */
    public double[] endpoints() {
        double[] d = direction();
        double hx = -d[1] * length / 2.0;
        double hz = d[0] * length / 2.0;
        return new double[] {x - hx, z - hz, x + hx, z + hz};
    }

    /**
     * Signed distance of a point ahead of the front (positive) or behind it (negative), or NaN
     * when the point is beyond either end of the line.
     */
    public double offset(double px, double pz) {
        double[] d = direction();
        double rx = px - x;
        double rz = pz - z;
        double along = rx * -d[1] + rz * d[0];
        return Math.abs(along) > length / 2.0 ? Double.NaN : rx * d[0] + rz * d[1];
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("type", type.ordinal());
        tag.putDouble("x", x);
        tag.putDouble("z", z);
        tag.putFloat("heading", heading);
        tag.putFloat("intensity", intensity);
        tag.putFloat("length", length);
        tag.putFloat("speed", speed);
        tag.putInt("age", ageTicks);
        tag.putInt("lifetime", lifetimeTicks);
        return tag;
    }

    public static WeatherFront load(CompoundTag tag) {
        WeatherFront f = new WeatherFront(FrontType.byId(NbtCompat.getInt(tag, "type", 0)),
            tag.getDouble("x"), tag.getDouble("z"), NbtCompat.getFloat(tag, "heading", 0.0F),
            NbtCompat.getFloat(tag, "intensity", 0.5F), NbtCompat.getFloat(tag, "length", 512.0F),
            NbtCompat.getFloat(tag, "speed", 0.05F), NbtCompat.getInt(tag, "lifetime", 24000));
        f.ageTicks = NbtCompat.getInt(tag, "age", 0);
        return f;
    }
}
