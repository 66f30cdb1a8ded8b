package com.torlaria.block;

import com.torlaria.atmosphere.AtmosCell;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The five weather instruments, shared by the blocks, the handheld items and the station screen.
 * Ordinals are used as bits in the station's instrument mask, so the order is fixed and the enum
 * must stay under 32 entries.
 */
public enum InstrumentType {
    BAROMETER("barometer", "%.1f hPa", 0.15F),
    HYGROMETER("hygrometer", "%.0f%%", 1.0F),
    THERMOMETER("thermometer", "%.1f\u00B0C", 0.2F),
    WIND_VANE("wind_vane", "%.1f m/s", 0.5F),
    RAIN_GAUGE("rain_gauge", "%.1f mm/h", 0.5F);

    /**
     * Rainfall in mm/h at full precipitation intensity, so a downpour fills the rain gauge's
     * comparator range of 0..60.
     */
    private static final float RAIN_MM_PER_HOUR = 50.0F;

    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private final String id;
    private final String format;
    /** Changes smaller than this read as steady; the barometer's 0.15 hPa matches the storm glass. */
    private final float trendThreshold;

    InstrumentType(String id, String format, float trendThreshold) {
        this.id = id;
        this.format = format;
        this.trendThreshold = trendThreshold;
    }

    /** Lower-case key, as in "torlaria.readout." + id(). */
    public String id() {
        return id;
    }

    /** The value with its unit; Locale.ROOT keeps the dot, e.g. 1013.25 gives "1013.3 hPa". */
    public String formatValue(float value) {
        return String.format(Locale.ROOT, format, value);
    }

    /** -1 falling, 0 steady, +1 rising. */
    public int trend(float current, float previous) {
        float delta = current - previous;
        return delta > trendThreshold ? 1 : delta < -trendThreshold ? -1 : 0;
    }

    public static String arrow(int trend) {
        return trend > 0 ? "\u2191" : trend < 0 ? "\u2193" : "\u2192";
    }

    /** Eight-point compass name of a bearing in degrees clockwise from north. */
    public static String compass(float heading) {
        return COMPASS[Math.floorMod(Math.round(heading / 45.0F), 8)];
    }

    public float read(AtmosCell cell) {
        return switch (this) {
            case BAROMETER -> cell.pressure;
            case HYGROMETER -> cell.humidity;
            case THERMOMETER -> cell.temperature;
            case WIND_VANE -> cell.windSpeed();
            case RAIN_GAUGE -> cell.precip.isFalling() ? cell.precipIntensity * RAIN_MM_PER_HOUR : 0.0F;
        };
    }

    /** The same reading from the values the cell had before its last step. */
    public float readPrevious(AtmosCell cell) {
        return switch (this) {
            case BAROMETER -> cell.prevPressure;
            case HYGROMETER -> cell.prevHumidity;
            case THERMOMETER -> cell.prevTemperature;
            case WIND_VANE -> (float) Math.sqrt(cell.prevWindX * cell.prevWindX + cell.prevWindZ * cell.prevWindZ);
            case RAIN_GAUGE -> cell.prevPrecipIntensity * RAIN_MM_PER_HOUR;
        };
    }

    /** Value, trend arrow and, for the wind vane, where the wind comes from. */
    public Component readout(AtmosCell cell) {
        float value = read(cell);
        MutableComponent line = Component.translatable("torlaria.readout." + id, formatValue(value))
                .append(" ").append(arrow(trend(value, readPrevious(cell))));
        return this == WIND_VANE ? line.append(" ").append(compass(cell.windHeading())) : line;
    }
}
