/*
 * Holds the atmosphere simulation's world-persistent state in one SavedData object and converts it
 * to and from NBT. ensureCellSize resets the grid, fronts and storms whenever the cell size
 * differs from the stored one. putCell, replaceFronts, replaceStorms, allocateId and
 * ensureCellSize mark the data dirty. The collections returned by the accessors are the live
 * fields, and changes made through them, like advanceSimTicks, do not mark it dirty. Saving packs
 * cells into two flat int arrays, and loading rebuilds them unless the stored layout differs.
 */
package com.torlaria.atmosphere;

import com.torlaria.Front;
import com.torlaria.util.NbtCompat;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The simulation's persistent state, stored as a {@link SavedData}: cell size, the atmospheric
 * cell grid, tracked fronts and storm records, flood water, lightning masts, the next id counter
 * and the absolute simulation tick.
 */
public final class AtmosphereData extends SavedData {

    /**
     * New worlds start from the no-arg constructor, while stored data goes through load, which
     * ignores the registry lookup.
     */
    public static final SavedData.Factory<AtmosphereData> TYPE = new SavedData.Factory<>(
        AtmosphereData::new,
        (tag, registries) -> load(tag),
        null
    );
    public static final String ID = "torlaria_atmosphere";

    /**
     * Zero means no size has been adopted yet; load also yields zero when the tag lacks cell_size.
     */
    private int cellSize;
    private final Long2ObjectOpenHashMap<AtmosCell> cells = new Long2ObjectOpenHashMap<>();
    private final List<WeatherFront> fronts = new ArrayList<>();
    private final List<StormRecord> storms = new ArrayList<>();
    /** Flood-water positions, keyed by the flooded cell's spatial key. */
    private final Long2ObjectOpenHashMap<LongOpenHashSet> floodWater = new Long2ObjectOpenHashMap<>();
    /** Absolute block positions of placed Lightning Masts (long-packed). */
    private final LongOpenHashSet lightningMasts = new LongOpenHashSet();
    /**
     * Starts at 1, and load falls back to 1 when next_id is absent.
     */
    private int nextId = 1;
    /** Absolute simulation tick. */
    private long simTicks;

    public AtmosphereData() {
        this.cellSize = 0;
    }

    public int cellSize() {
        return cellSize;
    }

    /**
     * Adopt {@code size} as the cell size. A change invalidates every stored cell, so the grid,
     * fronts and storm records are dropped.
     */
    public void ensureCellSize(int size) {
        if (this.cellSize != size) {
            // Moving away from zero is the first adoption, so it stays silent. Flood water and
            // lightning masts are kept across a size change.
            if (this.cellSize != 0) {
                Front.LOGGER.warn(
                    "Front cell size changed from {} to {}; resetting stored atmospheric cells",
                    this.cellSize, size
                );
            }
            this.cellSize = size;
            this.cells.clear();
            this.fronts.clear();
            this.storms.clear();
            setDirty();
        }
    }

    public AtmosCell getCell(int cx, int cz) {
        return cells.get(AtmosCell.key(cx, cz));
    }

    public AtmosCell getCell(long key) {
        return cells.get(key);
    }

    public void putCell(AtmosCell cell) {
        cells.put(cell.key(), cell);
        setDirty();
    }

    public Long2ObjectOpenHashMap<AtmosCell> cells() {
        return cells;
    }

    public List<WeatherFront> fronts() {
        return fronts;
    }

    public List<StormRecord> storms() {
        return storms;
    }

    /**
     * Linear scan that returns the first record with a matching id, or null when none matches.
     */
    public StormRecord storm(int id) {
        for (StormRecord s : storms) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public int nextId() {
        return nextId;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    /**
     * Marks dirty, then returns the current value and increments it: with nextId at 5 the caller
     * gets 5 and the next call gets 6.
     */
    public int allocateId() {
        setDirty();
        return nextId++;
    }

    public long simTicks() {
        return simTicks;
    }

    /**
     * No setDirty here, so the tick count reaches disk only when another change marks the data
     * dirty.
     */
    public void advanceSimTicks(long ticks) {
        this.simTicks += ticks;
    }

    /** The flood-water surface set for a cell, created on first use. */
    public LongOpenHashSet floodWater(long cellKey) {
        // Creates and keeps an empty set on a miss. save skips empty sets, so a lookup alone
        // writes nothing new.
        return floodWater.computeIfAbsent(cellKey, k -> new LongOpenHashSet());
    }

    /** The flood-water surface set for a cell, or null when none has been created. */
    public LongOpenHashSet floodWaterIfPresent(long cellKey) {
        return floodWater.get(cellKey);
    }

    public Long2ObjectOpenHashMap<LongOpenHashSet> allFloodWater() {
        return floodWater;
    }

    /** True when {@code pos} is part of a tracked flood-water surface of {@code cellKey}. */
    public boolean isFloodWater(long cellKey, long pos) {
        LongOpenHashSet set = floodWater.get(cellKey);
        return set != null && set.contains(pos);
    }

    /** Absolute block positions (long-packed) of placed Lightning Masts. */
    public LongOpenHashSet lightningMasts() {
        return lightningMasts;
    }

    public void replaceFronts(List<WeatherFront> newFronts) {
        fronts.clear();
        fronts.addAll(newFronts);
        setDirty();
    }

    public void replaceStorms(List<StormRecord> newStorms) {
        storms.clear();
        storms.addAll(newStorms);
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag out, HolderLookup.Provider registries) {
        // The packed keys are merged into the tag supplied by the caller, which is then returned.
        out.merge(save());
        return out;
    }

    private CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("cell_size", cellSize);
        tag.putInt("next_id", nextId);
        tag.putLong("sim_ticks", simTicks);

        // Cells as parallel primitive arrays: two IntArrayTags instead of one compound per cell.
        int count = cells.size();
        // Each cell occupies two coordinate slots and FLOATS value slots. With 3 cells, coords has
        // 6 entries and values has 3 × FLOATS entries, in the same cell order.
        int[] coords = new int[count * 2];
        int[] values = new int[count * AtmosCell.FLOATS];
        // One scratch buffer is reused for every cell; writeFloats fills it from offset 0 before
        // it is copied out.
        float[] scratch = new float[AtmosCell.FLOATS];
        int index = 0;
        for (AtmosCell cell : cells.values()) {
            coords[index * 2] = cell.cx;
            coords[index * 2 + 1] = cell.cz;
            cell.writeFloats(scratch, 0);
            for (int j = 0; j < AtmosCell.FLOATS; j++) {
                // The float bits are stored as ints and reversed with intBitsToFloat on load, so
                // values return exactly. The only exception is that NaN payloads collapse to the
                // canonical NaN.
                values[index * AtmosCell.FLOATS + j] = Float.floatToIntBits(scratch[j]);
            }
            index++;
        }
        // Records the per-cell width so load can tell whether the stored layout matches the
        // current one.
        tag.putInt("cell_float_count", AtmosCell.FLOATS);
        tag.put("cell_coords", new IntArrayTag(coords));
        tag.put("cell_values", new IntArrayTag(values));

        ListTag frontList = new ListTag();
        for (WeatherFront f : fronts) {
            frontList.add(f.save());
        }
        tag.put("fronts", frontList);

        ListTag stormList = new ListTag();
        for (StormRecord s : storms) {
            stormList.add(s.save());
        }
        tag.put("storms", stormList);

        ListTag floods = new ListTag();
        for (Long2ObjectMap.Entry<LongOpenHashSet> e : floodWater.long2ObjectEntrySet()) {
            // Empty sets are not written, so a cell whose flood surface has drained leaves no
            // entry.
            if (e.getValue().isEmpty()) {
                continue;
            }
            CompoundTag entry = new CompoundTag();
            entry.putLong("cell", e.getLongKey());
            entry.put("positions", new LongArrayTag(e.getValue().toLongArray()));
            floods.add(entry);
        }
        tag.put("flood_water", floods);

        tag.put("lightning_masts", new LongArrayTag(lightningMasts.toLongArray()));
        return tag;
    }

    private static AtmosphereData load(CompoundTag tag) {
        AtmosphereData data = new AtmosphereData();
        data.cellSize = NbtCompat.getInt(tag, "cell_size", 0);
        data.nextId = NbtCompat.getInt(tag, "next_id", 1);
        data.simTicks = NbtCompat.getLong(tag, "sim_ticks", 0L);

        // Cell data with a different float layout is discarded outright.
        int floatCount = NbtCompat.getInt(tag, "cell_float_count", AtmosCell.FLOATS);
        int[] coords = tag.getIntArray("cell_coords");
        int[] values = tag.getIntArray("cell_values");
        // Absent arrays read as empty, which passes the check with zero cells. With 4 coords,
        // values must hold 2 × FLOATS entries; any other length or width drops every cell. An odd
        // trailing coordinate is ignored by the integer division.
        if (floatCount == AtmosCell.FLOATS
            && values.length == (coords.length / 2) * floatCount) {
            float[] scratch = new float[floatCount];
            for (int i = 0; i < coords.length / 2; i++) {
                AtmosCell cell = new AtmosCell(coords[i * 2], coords[i * 2 + 1]);
                for (int j = 0; j < floatCount; j++) {
                    scratch[j] = Float.intBitsToFloat(values[i * floatCount + j]);
                }
                cell.readFloats(scratch, 0);
                data.cells.put(cell.key(), cell);
            }
        } else if (coords.length > 0) {
            Front.LOGGER.warn("Front atmospheric cell data has an unexpected layout; cells will be re-seeded");
        }

        // Entries that are not compounds are skipped, so a malformed element does not stop the
        // rest from loading.
        for (Tag t : NbtCompat.list(tag, "fronts")) {
            if (t instanceof CompoundTag c) {
                data.fronts.add(WeatherFront.load(c));
            }
        }
        for (Tag t : NbtCompat.list(tag, "storms")) {
            if (t instanceof CompoundTag c) {
                data.storms.add(StormRecord.load(c));
            }
        }
        for (Tag t : NbtCompat.list(tag, "flood_water")) {
            if (t instanceof CompoundTag c) {
                // A missing cell key falls back to key 0.
                long cell = NbtCompat.getLong(c, "cell", 0L);
                long[] positions = c.getLongArray("positions");
                LongOpenHashSet set = new LongOpenHashSet(positions);
                // Sets with no positions are not restored, matching save, which never writes them.
                if (!set.isEmpty()) {
                    data.floodWater.put(cell, set);
                }
            }
        }
        // Duplicate positions in the stored array collapse into one set entry.
        for (long pos : tag.getLongArray("lightning_masts")) {
            data.lightningMasts.add(pos);
        }
        return data;
    }
}
