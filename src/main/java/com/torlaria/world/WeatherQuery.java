package com.torlaria.world;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * The weather at a position for instruments and items: the simulated cell when
 * one is sampled there, otherwise the local climate. Never null; the result
 * may be the live cell, so callers must not change it.
 */
public final class WeatherQuery {
    private WeatherQuery() {}

    public static AtmosCell cellAt(ServerLevel level, BlockPos pos) {
        return AtmosphereManager.sampleCell(level, pos);
    }
}
