/*
 * Stores one instrument's last reading and refreshes it on the server. serverTick samples the
 * atmosphere cell under the block about once a second at a time offset derived from the position.
 * For a thermometer it adjusts both the current and previous readings for room insulation. At most
 * once per simulation interval it appends a sample to a bounded history. When the reading moves by
 * 0.1 or more it syncs to clients and notifies comparators. The block reads the value, previous
 * reading and history for its readout and comparatorSignal for redstone. The numeric fields and
 * the history persist through saveAdditional and loadAdditional.
 */
package com.torlaria.block.entity;

import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.block.InstrumentBlock;
import com.torlaria.block.InstrumentType;
import com.torlaria.util.NbtCompat;
import com.torlaria.world.RoomInsulation;
import com.torlaria.world.WeatherQuery;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Backing state for the five readout instruments. The server refreshes the reading from the
 * local atmosphere cell and keeps a sampled history of it for the readout.
 */
public class InstrumentBlockEntity extends SyncedBlockEntity {

    /**
     * At most 48 samples are kept; adding a 49th drops the oldest.
     */
    public static final int HISTORY_LENGTH = 48;

    private final List<Float> history = new ArrayList<>();

    private float value;
    private float previous;
    private float heading;
    private int precipType;
    /**
     * Long.MIN_VALUE means no sample has been taken yet. It is also the value loaded when the key
     * is absent.
     */
    private long lastSampleTick = Long.MIN_VALUE;
    /**
     * NaN is never equal to a real reading, so the first refresh after creation or loading always
     * syncs. This field is not saved.
     */
    private float lastSyncedValue = Float.NaN;

    public InstrumentBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Falls back to BAROMETER when the block state does not hold an InstrumentBlock.
     */
    public InstrumentType instrument() {
        return getBlockState().getBlock() instanceof InstrumentBlock block
                ? block.type()
                : InstrumentType.BAROMETER;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, InstrumentBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Refresh once a second, staggered by position so a building full of instruments does not
        // resolve its atmosphere cell on the same tick.
        if (level.getGameTime() % 20L != Math.floorMod(pos.asLong(), 20L)) {
            // For example, if floorMod(pos.asLong(), 20) is 7, this instrument refreshes only on
            // game ticks 7, 27, 47 and so on.
            return;
        }
        AtmosCell cell = WeatherQuery.cellAt(serverLevel, pos);
        if (cell == null) {
            return;
        }

        InstrumentType type = be.instrument();
        float sample = type.read(cell);
        // The current and previous thermometer readings both pass through the insulation
        // adjustment, so the trend compares indoor values with indoor values.
        if (type == InstrumentType.THERMOMETER) {
            sample = RoomInsulation.effectiveTemperature(serverLevel, pos, sample);
        }
        be.value = sample;
        be.previous = type.readPrevious(cell);
        if (type == InstrumentType.THERMOMETER) {
            be.previous = RoomInsulation.effectiveTemperature(serverLevel, pos, be.previous);
        }
        be.heading = cell.windHeading();
        be.precipType = cell.precip.ordinal();

        // Only append to the history once per simulation interval; the first sample is taken at once.
        long interval = FrontConfig.COMMON.simulationIntervalTicks.get();
        // The sentinel is checked first and short-circuits the test, because subtracting
        // Long.MIN_VALUE from the game time would overflow.
        if (be.lastSampleTick == Long.MIN_VALUE || level.getGameTime() - be.lastSampleTick >= interval) {
            be.lastSampleTick = level.getGameTime();
            be.history.add(sample);
            while (be.history.size() > HISTORY_LENGTH) {
                be.history.remove(0);
            }
            // setChanged only runs when the history grows, so a refresh that adds no sample does
            // not mark the chunk for saving.
            be.setChanged();
        }

        // Only sync when the reading has changed noticeably.
        if (Float.isNaN(be.lastSyncedValue) || Math.abs(be.lastSyncedValue - sample) >= 0.1F) {
            // For example, with 1013.2 last synced, a new reading of 1013.25 is not sent, but
            // 1013.3 is. Comparators are only notified in this branch as well.
            be.lastSyncedValue = sample;
            be.sync();
            level.updateNeighbourForOutputSignal(pos, state.getBlock());
        }
    }

    public float value() {
        return value;
    }

    public float previous() {
        return previous;
    }

    public float heading() {
        return heading;
    }

    public int precipType() {
        return precipType;
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<Float> history() {
        return history;
    }

    /** Comparator strength, normalized against each gauge's plausible range so redstone maps sanely. */
    public int comparatorSignal() {
        // Each case maps an assumed range onto 0..1. Barometer 1000 gives (1000-960)/80 = 0.5.
        // Thermometer 20 gives 50/70 ≈ 0.714.
        float normalized = switch (instrument()) {
            case BAROMETER -> (value - 960F) / 80F;
            case HYGROMETER -> value / 100F;
            case THERMOMETER -> (value + 30F) / 70F;
            case WIND_VANE -> value / 30F;
            case RAIN_GAUGE -> value / 60F;
        };
        // After scaling, the result is rounded and clamped to 0..15. Barometer 1000 gives
        // round(7.5) = 8. Values outside a gauge's range saturate at 0 or 15.
        return Math.max(0, Math.min(15, Math.round(normalized * 15F)));
    }

    @Override
    protected void saveAdditional(CompoundTag output, HolderLookup.Provider registries) {
        super.saveAdditional(output, registries);
        output.putFloat("value", value);
        output.putFloat("previous", previous);
        output.putFloat("heading", heading);
        output.putInt("precip", precipType);
        output.putLong("last_sample", lastSampleTick);
        // Stores a copy of the history list taken at save time.
        NbtCompat.store(output, "history", Codec.FLOAT.listOf(), List.copyOf(history));
    }

    @Override
    protected void loadAdditional(CompoundTag input, HolderLookup.Provider registries) {
        super.loadAdditional(input, registries);
        value = NbtCompat.getFloat(input, "value", 0F);
        previous = NbtCompat.getFloat(input, "previous", 0F);
        heading = NbtCompat.getFloat(input, "heading", 0F);
        precipType = NbtCompat.getInt(input, "precip", 0);
        lastSampleTick = NbtCompat.getLong(input, "last_sample", Long.MIN_VALUE);
        // The list is cleared before reading, so loading into an existing entity replaces its
        // history instead of appending to it.
        history.clear();
        NbtCompat.read(input, "history", Codec.FLOAT.listOf()).ifPresent(history::addAll);
    }
}
