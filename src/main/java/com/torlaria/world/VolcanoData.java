/*
 * Keeps each volcano's centre, seed and eruption countdown, plus packed cooling block positions
 * and the tick cooling starts from, as saved world data. TYPE builds an empty instance or restores
 * one through load, which reads back the same three keys that save writes. Callers change the
 * lists from volcanoes() and cooling() directly, and only setCoolFrom marks the data dirty.
 */
package com.torlaria.world;

import com.torlaria.util.NbtCompat;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved state for volcanoes: each volcano's centre, seed and eruption
 * countdown, plus a list of packed block positions that are cooling and the
 * tick cooling proceeds from.
 */
public final class VolcanoData extends SavedData {
    /**
     * A new instance starts with no volcanoes, an empty cooling list and coolFrom of zero; the
     * loader ignores the registry lookup.
     */
    public static final SavedData.Factory<VolcanoData> TYPE = new SavedData.Factory<>(
            VolcanoData::new, (tag, registries) -> load(tag), null);

    /** One volcano. {@code untilEruption} is mutable. */
    public static final class Volcano {
        public final BlockPos centre;
        public final long seed;
        public long untilEruption;

        public Volcano(BlockPos centre, long seed, long untilEruption) {
            this.centre = centre;
            this.seed = seed;
            this.untilEruption = untilEruption;
        }

        public int lakeY() { return VolcanoShape.lakeY(centre.getY()); }
        public int rimY() { return VolcanoShape.rimY(centre.getY()); }
    }

    public static final String ID = "torlaria_volcanoes";

    private final List<Volcano> volcanoes = new ArrayList<>();
    private final LongArrayList cooling = new LongArrayList();
    /** Game tick the cooling list is processed from. */
    private long coolFrom;

    public List<Volcano> volcanoes() { return volcanoes; }

    /**
     * Matches on X and Z only, so a volcano centred at (10, 64, -5) is found by a query at (10,
     * 80, -5); returns the first match in list order, or null.
     */
    public Volcano find(BlockPos centre) {
        for (Volcano v : volcanoes)
            if (v.centre.getX() == centre.getX() && v.centre.getZ() == centre.getZ()) return v;
        return null;
    }

    public LongArrayList cooling() { return cooling; }
    public long coolFrom() { return coolFrom; }
    public void setCoolFrom(long tick) { coolFrom = tick; setDirty(); }

    /**
     * Merges the freshly built tag into the given one, so any of its keys named volcanoes, cooling
     * or cool_from are replaced.
     */
    @Override
    public CompoundTag save(CompoundTag out, HolderLookup.Provider registries) {
        out.merge(save());
        return out;
    }

    private CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (Volcano v : volcanoes) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("centre", v.centre.asLong());
            entry.putLong("seed", v.seed);
            entry.putLong("until", v.untilEruption);
            list.add(entry);
        }
        tag.put("volcanoes", list);
        tag.put("cooling", new LongArrayTag(cooling.toLongArray()));
        tag.putLong("cool_from", coolFrom);
        return tag;
    }

    /**
     * Entries that are not compound tags are skipped, and missing fields default to zero, so a
     * volcano with no stored centre decodes at the origin.
     */
    private static VolcanoData load(CompoundTag tag) {
        VolcanoData data = new VolcanoData();
        for (Tag t : NbtCompat.list(tag, "volcanoes")) {
            if (t instanceof CompoundTag entry) {
                data.volcanoes.add(new Volcano(
                        BlockPos.of(NbtCompat.getLong(entry, "centre", 0L)),
                        NbtCompat.getLong(entry, "seed", 0L),
                        NbtCompat.getLong(entry, "until", 0L)));
            }
        }
        // Inserting at index 0 into the still-empty list keeps the stored positions in their saved
        // order.
        data.cooling.addElements(0, tag.getLongArray("cooling"));
        data.coolFrom = NbtCompat.getLong(tag, "cool_from", 0L);
        return data;
    }
}
