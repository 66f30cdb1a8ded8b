package com.torlaria.atmosphere;

/** Kinds of weather front; the map colours match the radar console legend. */
public enum FrontType {
    COLD(0xFF3060E0),
    WARM(0xFFE04030),
    OCCLUDED(0xFFA040C0),
    STATIONARY(0xFF40A040);

    private static final FrontType[] VALUES = values();
    private final int mapColor;

    FrontType(int mapColor) {
        this.mapColor = mapColor;
    }

    public static FrontType byId(int id) {
        return VALUES[Math.floorMod(id, VALUES.length)];
    }

    public int mapColor() {
        return mapColor;
    }
}
