package com.torlaria.network;

import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.atmosphere.SeasonState;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.atmosphere.WeatherFront;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.world.AuroraState;
import com.torlaria.world.MeteorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server side of local weather sync: sends each player the atmosphere cell they occupy.
 *
 * <p>A payload is only transmitted when it differs from the last one sent to that player.
 * Players in a level that is not simulated receive one "not simulated" payload.
 *
 * <p>While building a payload this also awards the northern-lights and shooting-stars
 * advancements when the player can see the sky during a strong enough aurora or meteor shower.
 */
public final class WeatherSync {

    /** Horizontal distance inside which storms/fronts are mirrored to the player's client. */
    private static final double SUMMARY_RANGE = 1024.0;

    /**
     * Keyed by player UUID. It holds the last payload recorded for each player. Entries stay until
     * forget or clear removes them.
     */
    private static final Map<UUID, LocalWeatherPayload> LAST_SENT = new HashMap<>();

    private WeatherSync() {
    }

    /** Broadcasts the post-step state to every player in the level. */
    public static void afterStep(ServerLevel level, AtmosphereData data) {
        for (ServerPlayer player : level.players()) {
            sendIfChanged(player, data);
        }
    }

    /**
     * Re-evaluates one player against the current cell size and simulation flag: sends a
     * "not simulated" payload once when simulation is off, or a fresh snapshot when the
     * player has entered a different cell.
     */
    public static void checkPlayer(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.level();
        LocalWeatherPayload last = LAST_SENT.get(player.getUUID());
        if (!AtmosphereManager.isSimulated(level)) {
            // Sends NONE only when nothing is recorded yet or the last recorded payload was a
            // simulated one, so repeated calls while simulation is off send nothing further.
            if (last == null || last.simulated()) {
                // Simulation is off for this player; tell the client once.
                send(player, LocalWeatherPayload.NONE);
            }
            return;
        }
        int size = AtmosphereManager.cellSize(level);
        // floorDiv keeps negative coordinates in the right cell. With size 32, block -1 maps to
        // cell -1, whereas plain division would give 0.
        int cx = Math.floorDiv(player.getBlockX(), size);
        int cz = Math.floorDiv(player.getBlockZ(), size);
        // Rebuilds only on a cell change or on leaving the non-simulated state. Value changes
        // within the same cell are left to afterStep and refresh.
        if (last == null || !last.simulated() || last.cx() != cx || last.cz() != cz) {
            sendIfChanged(player, AtmosphereManager.data(level));
        }
    }

    /** Sends the player's current snapshot if it differs from the last one sent. */
    public static void refresh(ServerPlayer player) {
        if (AtmosphereManager.isSimulated(player.level())) {
            sendIfChanged(player, AtmosphereManager.data((ServerLevel) player.level()));
        }
    }

    /** Forgets cached state for a player. */
    public static void forget(ServerPlayer player) {
        LAST_SENT.remove(player.getUUID());
    }

    /** Drops all cached state. */
    public static void clear() {
        LAST_SENT.clear();
    }

    private static void sendIfChanged(ServerPlayer player, AtmosphereData data) {
        LocalWeatherPayload payload = build(player, data);
        // No cell at the player's position means nothing is sent and the cache is left as it was.
        if (payload == null) {
            return;
        }
        LocalWeatherPayload last = LAST_SENT.get(player.getUUID());
        if (payload.differsFrom(last)) {
            send(player, payload);
        }
    }

    private static void send(ServerPlayer player, LocalWeatherPayload payload) {
        // The payload is recorded before the channel check. A client without the channel is
        // therefore treated as up to date, and the same payload is not rebuilt and resent to it.
        LAST_SENT.put(player.getUUID(), payload);
        if (player.connection != null && player.connection.hasChannel(LocalWeatherPayload.TYPE)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    private static LocalWeatherPayload build(ServerPlayer player, AtmosphereData data) {
        ServerLevel level = (ServerLevel) player.level();
        AtmosCell cell = AtmosphereManager.peekCell(level, player.blockPosition());
        if (cell == null) {
            return null;
        }

        List<RadarSnapshot.StormMark> storms = new ArrayList<>();
        for (StormRecord s : data.storms()) {
            double dx = s.x - player.getX();
            double dz = s.z - player.getZ();
            // The range grows by the storm's radius, so a storm with radius 200 is included while
            // its centre is within 1224 blocks. Squared distances avoid a square root. At most 32
            // storms are kept, in list order.
            if (dx * dx + dz * dz < (SUMMARY_RANGE + s.radius) * (SUMMARY_RANGE + s.radius)
                    && storms.size() < 32) {
                storms.add(new RadarSnapshot.StormMark(s.type.ordinal(), (float) s.x, (float) s.z,
                        s.radius, round(s.intensity)));
            }
        }
        List<RadarSnapshot.FrontLine> fronts = new ArrayList<>();
        for (WeatherFront f : data.fronts()) {
            double dx = f.x - player.getX();
            double dz = f.z - player.getZ();
            // Fronts are tested by centre distance only, with no radius term, and are capped at 32
            // in list order.
            if (dx * dx + dz * dz < SUMMARY_RANGE * SUMMARY_RANGE
                    && fronts.size() < 32) {
                double[] e = f.endpoints();
                fronts.add(new RadarSnapshot.FrontLine(f.type.ordinal(),
                        (float) e[0], (float) e[1], (float) e[2], (float) e[3], f.heading,
                        round(f.intensity)));
            }
        }

        SeasonState season = AtmosphereManager.currentSeason(level);
        float aurora = AuroraState.intensity(level, cell);
        // Awarding advancements here is a side effect of building the payload. It runs on every
        // build, but only when the block above the player can see the sky.
        if (aurora > 0.3f && level.canSeeSky(player.blockPosition().above())) {
            FrontAdvancements.award(player, FrontAdvancements.NORTHERN_LIGHTS);
        }
        float meteors = MeteorManager.showerIntensity(level);
        if (meteors > 0.3f && level.canSeeSky(player.blockPosition().above())) {
            FrontAdvancements.award(player, FrontAdvancements.SHOOTING_STARS);
        }
        return new LocalWeatherPayload(true, FrontConfig.COMMON.overrideVanillaWeather.get(),
                data.cellSize(),
                cell.cx, cell.cz, cell.pressure, cell.prevPressure, cell.temperature,
                cell.humidity, cell.windX, cell.windZ, cell.cloudCover, cell.precip.ordinal(),
                cell.precipIntensity, cell.tempAloft, cell.floodLevel,
                season.season().ordinal(), season.progress(), aurora, meteors, storms, fronts);
    }

    private static float round(float v) {
        // Rounds to two decimals, e.g. 0.4567 becomes 0.46. Intensity changes smaller than that do
        // not alter the storm and front marks.
        return Math.round(v * 100f) / 100f;
    }
}
