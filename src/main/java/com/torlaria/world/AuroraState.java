package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.atmosphere.AtmosCell;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/**
 * Aurora activity per level: forced (by trigger or command) for a while at
 * full strength, or a natural display that rolls now and then on clear
 * nights. What a player sees also depends on darkness and cloud.
 */
public final class AuroraState {
    /** Natural displays last half a day. */
    private static final int NATURAL_TICKS = 6000;

    private AuroraState() {}

    /** Game time each level's forced aurora ends at. */
    private static final Map<ResourceKey<Level>, Long> FORCED_UNTIL = new HashMap<>();
    /** A running natural display. */
    private record Display(float strength, long until) {}
    private static final Map<ResourceKey<Level>, Display> NATURAL = new HashMap<>();

    /** Forces full activity for {@code ticks}; 0 turns it off, posting its end. */
    public static void force(ServerLevel level, int ticks) {
        if (ticks > 0) FORCED_UNTIL.put(level.dimension(), level.getGameTime() + ticks);
        else if (FORCED_UNTIL.remove(level.dimension()) != null) FrontApi.ended(level, DisasterKind.AURORA, level.getSharedSpawnPos());
    }

    public static boolean forced(ServerLevel level) {
        Long until = FORCED_UNTIL.get(level.dimension());
        return until != null && level.getGameTime() < until;
    }

    /** 0..1, level-wide. */
    public static float activity(ServerLevel level) {
        if (forced(level)) return 1.0F;
        Display natural = NATURAL.get(level.dimension());
        return natural == null ? 0.0F : natural.strength();
    }

    /** What the sky of one cell shows: activity, only at night and through clear sky. */
    public static float intensity(ServerLevel level, AtmosCell cell) {
        float a = activity(level);
        if (a <= 0.0F) return 0.0F;
        float t = (level.getDayTime() % 24000L) / 24000.0F;
        // Full from dusk to dawn (about 14500 to 21500), nothing by day.
        float night = Mth.clamp((0.25F - Math.abs(t - 0.75F)) * 8.0F, 0.0F, 1.0F);
        float clear = 1.0F - Mth.clamp(cell.cloudCover / 100.0F, 0.0F, 1.0F);
        return a * night * clear;
    }

    public static void tick(ServerLevel level) {
        ResourceKey<Level> dim = level.dimension();
        if (FORCED_UNTIL.containsKey(dim) && !forced(level)) force(level, 0);
        Display natural = NATURAL.get(dim);
        if (natural != null) {
            if (level.getGameTime() >= natural.until()) {
                NATURAL.remove(dim);
                FrontApi.ended(level, DisasterKind.AURORA, level.getSharedSpawnPos());
            }
            return;
        }
        // Rolled once a minute, about one display every five days at frequency 1.
        if (level.getGameTime() % 1200 != 0 || level.dimension() != Level.OVERWORLD) return;
        if (level.getRandom().nextFloat() >= 0.01F * FrontApi.frequency(level, DisasterKind.AURORA)) return;
        if (!FrontApi.naturalStart(level, DisasterKind.AURORA, level.getSharedSpawnPos())) return;
        float strength = Mth.clamp((0.4F + 0.6F * level.getRandom().nextFloat())
                * FrontApi.strength(level, DisasterKind.AURORA), 0.0F, 1.0F);
        NATURAL.put(dim, new Display(strength, level.getGameTime() + NATURAL_TICKS));
    }

    public static void clear() {
        FORCED_UNTIL.clear();
        NATURAL.clear();
    }
}
