package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.atmosphere.StormType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The apocalypse: storms hunt players down while meteors rain. A global one
 * hunts everyone in the level (saved in {@link ApocalypseData}), a targeted
 * one a single player (kept in memory). Chasers spawn in a ring around their
 * quarry; the simulation steers chasing storms in.
 */
public final class ApocalypseManager {
    /** Storms hunting each player. */
    private static final int CHASERS = 4;
    /** How far out chasers appear, blocks. */
    private static final double SPAWN_DISTANCE = 192.0D;
    private static final StormType[] TYPES = {StormType.SUPERCELL, StormType.THUNDERSTORM, StormType.BLIZZARD, StormType.DUST_STORM};

    private ApocalypseManager() {}

    /** Targeted apocalypses per level: player → game time it ends. */
    private static final Map<ResourceKey<Level>, Map<UUID, Long>> TARGETS = new HashMap<>();
    /** Chasing storms per level: storm id → quarry. */
    private static final Map<ResourceKey<Level>, Map<Integer, UUID>> CHASING = new HashMap<>();

    public static ApocalypseData globalData(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(ApocalypseData.TYPE, ApocalypseData.ID);
    }

    /** Hunts one player for {@code seconds}. */
    public static boolean start(ServerLevel level, ServerPlayer target, int seconds) {
        long until = level.getGameTime() + 20L * seconds;
        TARGETS.computeIfAbsent(level.dimension(), k -> new HashMap<>()).put(target.getUUID(), until);
        MeteorManager.forceShower(level, 20 * seconds);
        hunt(level, target);
        return true;
    }

    /** Hunts everyone in the level for {@code seconds}; -1 never ends. */
    public static void startGlobal(ServerLevel level, int seconds) {
        long now = level.getGameTime();
        globalData(level).set(now, seconds < 0 ? ApocalypseData.PERMANENT : now + 20L * seconds);
        MeteorManager.forceShower(level, seconds < 0 ? Integer.MAX_VALUE : 20 * seconds);
    }

    /** Ends every apocalypse in the level; whether any was running. */
    public static boolean stop(ServerLevel level) {
        boolean any = active(level);
        globalData(level).reset();
        TARGETS.remove(level.dimension());
        Map<Integer, UUID> chasing = CHASING.remove(level.dimension());
        if (chasing != null && AtmosphereManager.isSimulated(level)) {
            AtmosphereManager.data(level).storms().removeIf(s -> chasing.containsKey(s.id));
        }
        if (any) {
            MeteorManager.forceShower(level, 0);
            FrontApi.ended(level, DisasterKind.APOCALYPSE, level.getSharedSpawnPos());
        }
        return any;
    }

    public static boolean active(ServerLevel level) {
        if (globalData(level).activeAt(level.getGameTime())) return true;
        Map<UUID, Long> targets = TARGETS.get(level.dimension());
        if (targets == null) return false;
        for (long until : targets.values()) if (until > level.getGameTime()) return true;
        return false;
    }

    public static void tick(ServerLevel level) {
        long now = level.getGameTime();
        ApocalypseData global = globalData(level);
        if (global.global() && !global.activeAt(now)) {
            global.reset();
            FrontApi.ended(level, DisasterKind.APOCALYPSE, level.getSharedSpawnPos());
        }
        Map<UUID, Long> targets = TARGETS.get(level.dimension());
        if (targets != null) targets.entrySet().removeIf(e -> {
            if (e.getValue() > now) return false;
            FrontApi.ended(level, DisasterKind.APOCALYPSE, level.getSharedSpawnPos());
            return true;
        });
        Map<Integer, UUID> chasing = CHASING.get(level.dimension());
        if (!AtmosphereManager.isSimulated(level) || (chasing == null && !active(level))) return;
        if (now % 100 == 0) {
            for (ServerPlayer p : level.players()) {
                if (global.activeAt(now) || targets != null && targets.containsKey(p.getUUID())) hunt(level, p);
            }
        }
        if (chasing != null) steer(level, chasing);
    }

    /** Tops up the storms hunting one player. */
    private static void hunt(ServerLevel level, ServerPlayer quarry) {
        if (!AtmosphereManager.isSimulated(level)) return;
        AtmosphereData data = AtmosphereManager.data(level);
        Map<Integer, UUID> chasing = CHASING.computeIfAbsent(level.dimension(), k -> new HashMap<>());
        int have = 0;
        for (UUID u : chasing.values()) if (u.equals(quarry.getUUID())) have++;
        for (int i = have; i < CHASERS; i++) {
            StormType type = TYPES[i % TYPES.length];
            double a = Math.PI * 2.0D * (i + level.getRandom().nextDouble() * 0.5D) / CHASERS;
            StormRecord storm = new StormRecord(data.allocateId(), type,
                    quarry.getX() + Math.cos(a) * SPAWN_DISTANCE, quarry.getZ() + Math.sin(a) * SPAWN_DISTANCE,
                    0.9F, type.baseLifetimeTicks(), type.radiusCells() * data.cellSize());
            storm.ageTicks = storm.lifetimeTicks / 4;
            storm.intensity = storm.curve();
            storm.chasing = true;
            data.storms().add(storm);
            chasing.put(storm.id, quarry.getUUID());
        }
        data.setDirty();
    }

    /**
     * Keeps every chaser from dying of age while its hunt lasts (the simulation steers
     * chasing storms at the nearest player) and lets them go when it ends.
     */
    private static void steer(ServerLevel level, Map<Integer, UUID> chasing) {
        AtmosphereData data = AtmosphereManager.data(level);
        boolean over = !active(level);
        chasing.entrySet().removeIf(e -> {
            StormRecord storm = data.storm(e.getKey());
            Player quarry = level.getPlayerByUUID(e.getValue());
            if (storm != null && quarry != null && !quarry.isRemoved() && !over) {
                storm.ageTicks = Math.min(storm.ageTicks, storm.lifetimeTicks / 2);
                return false;
            }
            // The storm lives out its life as ordinary weather.
            if (storm != null) storm.chasing = false;
            return true;
        });
        if (chasing.isEmpty()) CHASING.remove(level.dimension());
    }

    public static void clear() {
        TARGETS.clear();
        CHASING.clear();
    }
}
