package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.entity.TsunamiEntity;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;
import com.torlaria.util.FrontLevels;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Tsunamis and flood water. A tsunami is launched from open sea toward a
 * target. Water that surges put on land is recorded per cell; a cell is
 * held flooded while surges renew it, and drains once its hold expires.
 */
public final class TsunamiManager {
    /** Flood blocks drained per level per tick at most. */
    private static final int DRAIN_PER_TICK = 128;

    private TsunamiManager() {}

    /** Per level: flood cell key → game time the hold expires. */
    private static final Map<ResourceKey<Level>, Long2LongOpenHashMap> HOLDS = new HashMap<>();
    /** Waves still rolling, for their end events. */
    private static final Map<ResourceKey<Level>, List<TsunamiEntity>> WAVES = new HashMap<>();

    /** Keeps a flooded cell's water until {@code expireGameTime} (the latest of all holds). */
    public static void hold(ServerLevel level, long cellKey, long expireGameTime) {
        HOLDS.computeIfAbsent(level.dimension(), k -> new Long2LongOpenHashMap()).mergeLong(cellKey, expireGameTime, Math::max);
    }

    /** Sends a wave of the given height from the nearest open sea toward {@code target}; null without sea. */
    public static @Nullable TsunamiEntity launchToward(ServerLevel level, BlockPos target, double height) {
        int sea = level.getSeaLevel();
        BlockPos from = null;
        // Rings 32 to 160 blocks out, 16 bearings each; the nearest deep, loaded water wins.
        for (int d = 32; d <= 160 && from == null; d += 16) {
            for (int i = 0; i < 16 && from == null; i++) {
                double a = Math.PI * 2.0D * i / 16.0D;
                BlockPos c = BlockPos.containing(target.getX() + Math.cos(a) * d, 0.0D, target.getZ() + Math.sin(a) * d);
                if (!FrontLevels.loaded(level, c)) continue;
                if (level.getHeight(Heightmap.Types.OCEAN_FLOOR, c.getX(), c.getZ()) < sea - 3
                        && level.getHeight(Heightmap.Types.WORLD_SURFACE, c.getX(), c.getZ()) >= sea) from = c;
            }
        }
        if (from == null) return null;
        TsunamiEntity wave = FrontEntities.TSUNAMI.get().create(level);
        if (wave == null) return null;
        double dx = target.getX() - from.getX(), dz = target.getZ() - from.getZ();
        double len = Math.max(1.0D, Math.sqrt(dx * dx + dz * dz));
        wave.setPos(from.getX() + 0.5D, sea, from.getZ() + 0.5D);
        wave.setup(dx / len, dz / len, (float) height);
        level.addFreshEntity(wave);
        WAVES.computeIfAbsent(level.dimension(), k -> new ArrayList<>()).add(wave);
        for (ServerPlayer p : level.players()) {
            if (p.blockPosition().distSqr(target) < 192 * 192) FrontAudio.play(p, FrontSounds.SEA_WITHDRAW, SoundSource.WEATHER, 1.0F, 0.8F);
        }
        return wave;
    }

    public static void tick(ServerLevel level) {
        List<TsunamiEntity> waves = WAVES.get(level.dimension());
        if (waves != null) waves.removeIf(w -> {
            if (w.isAlive()) return false;
            FrontApi.ended(level, DisasterKind.TSUNAMI, w.blockPosition());
            return true;
        });
        if (level.getGameTime() % 20 != 0 || !AtmosphereManager.isSimulated(level)) return;
        AtmosphereData data = AtmosphereManager.data(level);
        if (data.allFloodWater().isEmpty()) return;
        for (ServerPlayer p : level.players()) {
            var cell = AtmosphereManager.peekCell(level, p.blockPosition());
            if (cell != null && data.allFloodWater().containsKey(cell.key()) && level.getFluidState(p.blockPosition()).isEmpty())
                FrontAdvancements.award(p, FrontAdvancements.HIGH_AND_DRY);
        }
        Long2LongOpenHashMap holds = HOLDS.get(level.dimension());
        long now = level.getGameTime();
        int budget = DRAIN_PER_TICK * 20;
        LongIterator cells = data.allFloodWater().keySet().iterator();
        while (cells.hasNext() && budget > 0) {
            long key = cells.nextLong();
            if (holds != null && holds.get(key) > now) continue;
            LongOpenHashSet water = data.allFloodWater().get(key);
            LongIterator it = water.iterator();
            while (it.hasNext() && budget-- > 0) {
                BlockPos pos = BlockPos.of(it.nextLong());
                // Unloaded water waits; it drains when its chunk is back.
                if (!FrontLevels.loaded(level, pos)) continue;
                if (level.getBlockState(pos).is(Blocks.WATER)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                it.remove();
            }
            if (water.isEmpty()) {
                cells.remove();
                if (holds != null) holds.remove(key);
            }
            data.setDirty();
        }
    }

    public static void clear() {
        HOLDS.clear();
        WAVES.clear();
    }
}
