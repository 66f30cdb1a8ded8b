package com.torlaria.atmosphere;

import java.util.Locale;

/** What falls from a cell. The ordinal travels in packets and NBT, so the order is fixed. */
public enum PrecipType {
    NONE,
    DRIZZLE,
    RAIN,
    SNOW,
    FREEZING_RAIN,
    HAIL;

    private static final PrecipType[] VALUES = values();

    /** Out-of-range ids read as NONE. */
    public static PrecipType byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }

    public String translationKey() {
        return "torlaria.precip." + name().toLowerCase(Locale.ROOT);
    }

    public boolean isFalling() {
        return this != NONE;
    }

    public boolean isLiquid() {
        return this == DRIZZLE || this == RAIN || this == FREEZING_RAIN;
    }
}
