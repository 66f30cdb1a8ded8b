package com.torlaria.atmosphere;

import com.torlaria.util.NbtCompat;

import net.minecraft.nbt.CompoundTag;

/**
 * One tracked storm. Records are mutable and compared by identity: the simulator updates them
 * in place, so a reference held by a caller stays live.
 */
public final class StormRecord {
    public int id;
    public StormType type;
    /** Centre in block coordinates. */
    public double x;
    public double z;
    public float peakIntensity;
    public int lifetimeTicks;
    /** Radius in blocks. */
    public float radius;
    public int ageTicks;
    public float intensity;
    /** Id of the parent supercell of a daughter vortex; 0 means none. */
    public int parentId;
    public String name = "";
    /** A chasing storm steers toward the nearest player instead of drifting with the wind. */
    public boolean chasing;

    public StormRecord(int id, StormType type, double x, double z, float peakIntensity, int lifetimeTicks, float radius) {
        this.id = id;
        this.type = type;
        this.x = x;
        this.z = z;
        this.peakIntensity = peakIntensity;
        this.lifetimeTicks = lifetimeTicks;
        this.radius = radius;
    }

    /**
     * Intensity over the storm's life: a quick build to the peak at 35% of the lifetime, then a
     * slow decay to nothing. At a fifth of the way in it is 70% of the peak.
     */
    public float curve() {
        float f = lifetimeTicks <= 0 ? 1.0F : Math.min(1.0F, Math.max(0.0F, (float) ageTicks / lifetimeTicks));
        float shape;
        if (f < 0.35F) {
            shape = 0.3F + 0.7F * f / 0.35F;
        } else {
            float d = (f - 0.35F) / 0.65F;
            shape = 1.0F - d * d;
        }
        return peakIntensity * Math.max(0.0F, Math.min(1.0F, shape));
    }

    /** Category 0..5, taken from the peak intensity. */
    public int category() {
        return Math.max(0, Math.min(5, Math.round((peakIntensity - 0.25F) / 0.15F)));
    }

    /** The peak intensity of a storm of the given category: the inverse of {@link #category()}. */
    public static float peakForCategory(int category) {
        return 0.25F + 0.15F * Math.max(0, Math.min(5, category));
    }

    /** The storm's name, or "Storm &lt;id&gt;" for an unnamed one. */
    public String displayName() {
        return name.isEmpty() ? "Storm " + id : name;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("id", id);
        tag.putInt("type", type.ordinal());
        tag.putDouble("x", x);
        tag.putDouble("z", z);
        tag.putFloat("peak", peakIntensity);
        tag.putInt("lifetime", lifetimeTicks);
        tag.putFloat("radius", radius);
        tag.putInt("age", ageTicks);
        tag.putFloat("intensity", intensity);
        tag.putInt("parent", parentId);
        tag.putString("name", name);
        tag.putBoolean("chasing", chasing);
        return tag;
    }

    public static StormRecord load(CompoundTag tag) {
        StormRecord s = new StormRecord(NbtCompat.getInt(tag, "id", 0),
            StormType.byId(NbtCompat.getInt(tag, "type", 0)), tag.getDouble("x"), tag.getDouble("z"),
            NbtCompat.getFloat(tag, "peak", 0.5F), NbtCompat.getInt(tag, "lifetime", 6000),
            NbtCompat.getFloat(tag, "radius", 64.0F));
        s.ageTicks = NbtCompat.getInt(tag, "age", 0);
        s.intensity = NbtCompat.getFloat(tag, "intensity", 0.0F);
        s.parentId = NbtCompat.getInt(tag, "parent", 0);
        s.name = tag.getString("name");
        s.chasing = NbtCompat.getBoolean(tag, "chasing", false);
        return s;
    }
}
