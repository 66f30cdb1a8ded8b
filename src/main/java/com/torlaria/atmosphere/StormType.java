package com.torlaria.atmosphere;

/** Kinds of storm record. The ordinal is synced to clients, so the order is fixed. */
public enum StormType {
    THUNDERSTORM(6000, 1.5F, 0xFFE0E040),
    SUPERCELL(8000, 2.0F, 0xFFFF6020),
    TORNADO(3000, 0.25F, 0xFFFF2020),
    WATERSPOUT(2400, 0.2F, 0xFF40C0FF),
    DUST_STORM(7200, 3.0F, 0xFFC8A060),
    HABOOB(4800, 2.0F, 0xFFA06030),
    BLIZZARD(9600, 4.0F, 0xFFE0F0FF),
    CYCLONE(24000, 5.0F, 0xFFD040FF);

    private static final StormType[] VALUES = values();

    private final int baseLifetimeTicks;
    private final float radiusCells;
    private final int mapColor;

    StormType(int baseLifetimeTicks, float radiusCells, int mapColor) {
        this.baseLifetimeTicks = baseLifetimeTicks;
        this.radiusCells = radiusCells;
        this.mapColor = mapColor;
    }

    /** Any id is accepted; out-of-range ids wrap. */
    public static StormType byId(int id) {
        return VALUES[Math.floorMod(id, VALUES.length)];
    }

    public int baseLifetimeTicks() {
        return baseLifetimeTicks;
    }

    /** Radius in atmosphere cells; times the cell size gives blocks. */
    public float radiusCells() {
        return radiusCells;
    }

    public boolean isVortex() {
        return this == TORNADO || this == WATERSPOUT;
    }

    public boolean producesLightning() {
        return this == THUNDERSTORM || this == SUPERCELL || this == CYCLONE;
    }

    /** ARGB of the storm's ring on the radar. */
    public int mapColor() {
        return mapColor;
    }
}
