package com.torlaria.atmosphere;

import java.util.Locale;

/** The 2×2 classification of a cell's air: warm or cold, humid or dry. */
public enum AirMass {
    MARITIME_TROPICAL,
    CONTINENTAL_TROPICAL,
    MARITIME_POLAR,
    CONTINENTAL_POLAR;

    public String translationKey() {
        return "torlaria.air_mass." + name().toLowerCase(Locale.ROOT);
    }
}
