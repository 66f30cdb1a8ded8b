/*
 * Names the four seasons; byId wraps any integer with floorMod, so 5 gives SUMMER and -1 gives
 * WINTER.
 */
package com.torlaria.atmosphere;

import java.util.Locale;

/** The four seasons, in calendar order. */
public enum Season {
    SPRING,
    SUMMER,
    AUTUMN,
    WINTER;

    private static final Season[] VALUES = values();

    public static Season byId(int id) {
        return VALUES[Math.floorMod(id, VALUES.length)];
    }

    public String translationKey() {
        return "torlaria.season." + name().toLowerCase(Locale.ROOT);
    }
}
