// Stand-in for Minecraft 1.21.1.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public void putInt(String key, int value) { put(key, new NumericTag(value)); }

    public void putLong(String key, long value) { put(key, new NumericTag(value)); }

    public void putFloat(String key, float value) { put(key, new NumericTag(value)); }

    public void putDouble(String key, double value) { put(key, new NumericTag(value)); }

    public void putBoolean(String key, boolean value) { put(key, new NumericTag((byte) (value ? 1 : 0))); }

    public void putString(String key, String value) { put(key, new StringTag(value)); }

    public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }

    /**
     * Replaces nested compounds whole; Minecraft merges them recursively.
     */
    public CompoundTag merge(CompoundTag other) {
        tags.putAll(other.tags);
        return this;
    }

    public Tag get(String key) { return tags.get(key); }

    /**
     * Ignores type and accepts only numeric tags, where Minecraft's checks the tag type id.
     */
    public boolean contains(String key, int type) { return tags.get(key) instanceof NumericTag; }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }

    public int getInt(String key) { return number(key).intValue(); }

    public long getLong(String key) { return number(key).longValue(); }

    public float getFloat(String key) { return number(key).floatValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag t ? t.data() : new int[0]; }

    public long[] getLongArray(String key) { return tags.get(key) instanceof LongArrayTag t ? t.data() : new long[0]; }
}
