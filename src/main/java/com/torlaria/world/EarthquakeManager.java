/*
 * Runs earthquakes for each dimension and advances them once per server tick. Each tick, a quake's
 * fissure opens column by column outward from the epicentre, in both directions along a random
 * heading. Players feel shaking that Seismic computes from their distance and the time elapsed. A
 * quake is dropped once its shaking has ended and a further 300 blocks of wave travel have passed.
 * A non-aftershock of magnitude 6 or more then starts one weaker aftershock. When a dimension has
 * no running quake, tick rolls for a natural one instead.
 */
package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.network.FxPayload;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;
import com.torlaria.util.FrontLevels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Earthquakes: the rupture runs out along a fault and opens a fissure; the
 * shaking ({@link Seismic}) spreads from the epicentre. Strong quakes are
 * followed by an aftershock.
 */
public final class EarthquakeManager {
    private EarthquakeManager() {}

    /** A running quake; the fault runs at {@code angle}, {@code opened[0]} columns of it open each way (-1: none yet). */
    private record Quake(BlockPos epicentre, float magnitude, long start, boolean aftershock, double angle, int[] opened) {
        /** Magnitude 6.5 tears 28 blocks each way, 4 deep; a 4 barely cracks the ground. */
        int halfLength() { return Math.max(0, Math.round((magnitude - 4.0F) * 11.0F)); }
        /**
         * Magnitude 4 rounds 1.5 up to a depth of 2, but its halfLength is 0, so only the
         * epicentre column opens.
         */
        int depth() { return Math.max(1, Math.round(magnitude - 2.5F)); }
    }

    /**
     * An emptied list stays in the map; tick treats a null list and an empty list the same way.
     */
    private static final Map<ResourceKey<Level>, List<Quake>> QUAKES = new HashMap<>();

    /** Starts a quake; {@code aftershock} marks the follow-up of a stronger one (no further aftershock). */
    public static void start(ServerLevel level, BlockPos epicentre, float magnitude, boolean aftershock) {
        // The heading is drawn in [0, π), which covers every line through the epicentre because
        // the fissure opens both ways. opened starts at -1 so the first tick knows to crack the
        // centre column.
        QUAKES.computeIfAbsent(level.dimension(), k -> new ArrayList<>())
                .add(new Quake(epicentre, magnitude, level.getGameTime(), aftershock, level.getRandom().nextDouble() * Math.PI, new int[] {-1}));
        // The last argument is the shaking duration in ticks: magnitude 6.5 lasts about 16.2 s,
        // which is 324 ticks.
        PacketDistributor.sendToPlayersInDimension(level, new FxPayload(FxPayload.QUAKE, epicentre.getX() + 0.5F,
                epicentre.getY(), epicentre.getZ() + 0.5F, magnitude, Math.round(Seismic.duration(magnitude) * 20.0F)));
        for (ServerPlayer p : level.players()) {
            // Compared squared, so only players within 256 blocks hear the crack.
            if (p.blockPosition().distSqr(epicentre) < 256 * 256) {
                FrontAudio.play(p, FrontSounds.GROUND_CRACK, SoundSource.BLOCKS, 1.0F, 0.7F);
            }
        }
    }

    public static void tick(ServerLevel level) {
        List<Quake> quakes = QUAKES.get(level.dimension());
        if (quakes == null || quakes.isEmpty()) {
            natural(level);
            return;
        }
        long now = level.getGameTime();
        List<Quake> follow = new ArrayList<>();
        // Aftershocks are gathered into follow instead of started here, because start adds to this
        // same list while removeIf is still walking it.
        quakes.removeIf(q -> {
            // Seconds since the start, at 20 ticks per second.
            double t = (now - q.start()) / 20.0D;
            // The rupture runs at a third of the wave speed.
            int reach = Math.min(q.halfLength(), (int) (t * Seismic.WAVE_SPEED / 3.0D));
            int[] open = q.opened();
            // The centre column is cracked once on its own so that the ± loop below does not open
            // it twice.
            if (open[0] < 0) crack(level, q, open[0] = 0);
            // This catches up on every step between the last opened column and the current reach,
            // so a late tick skips no column. The rupture grows 10 blocks per second, so a 6.5
            // quake (halfLength 28) is fully open after 2.8 s.
            while (open[0] < reach) {
                open[0]++;
                crack(level, q, open[0]);
                crack(level, q, -open[0]);
            }
            shake(level, q, t);
            // The quake stays alive for the duration plus 10 s, which is the time the wave needs
            // to cover 300 blocks. A 6.5 quake ends after about 26.2 s.
            if (t < Seismic.duration(q.magnitude()) + 300.0D / Seismic.WAVE_SPEED) return false;
            // An aftershock never spawns one of its own.
            if (!q.aftershock() && q.magnitude() >= 6.0F) follow.add(q);
            FrontApi.ended(level, DisasterKind.EARTHQUAKE, q.epicentre());
            return true;
        });
        // The aftershock lands within ±20 blocks on each horizontal axis and is 1.5 magnitudes
        // weaker.
        for (Quake q : follow) {
            start(level, q.epicentre().offset(level.getRandom().nextInt(41) - 20, 0, level.getRandom().nextInt(41) - 20),
                    q.magnitude() - 1.5F, true);
        }
    }

    /** Opens the fissure at step {@code s} along the fault: the top blocks of the column drop away. */
    private static void crack(ServerLevel level, Quake q, int s) {
        // The column sits s blocks along the heading; only x and z matter, because the height
        // comes from the heightmap below.
        BlockPos column = BlockPos.containing(q.epicentre().getX() + 0.5D + Math.cos(q.angle()) * s, 0.0D,
                q.epicentre().getZ() + 0.5D + Math.sin(q.angle()) * s);
        // An unloaded column is skipped for good, since opened has already moved past it.
        if (!FrontLevels.loaded(level, column)) return;
        // Narrows toward the ends of the fault.
        int depth = Math.max(1, Math.round(q.depth() * (1.0F - Math.abs(s) / (q.halfLength() + 1.0F))));
        // The heightmap gives the first free block, so one lower is the topmost solid block.
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.getX(), column.getZ()) - 1;
        for (int y = top; y > top - depth && y > level.getMinBuildHeight(); y--) {
            BlockPos p = new BlockPos(column.getX(), y, column.getZ());
            BlockState st = level.getBlockState(p);
            // Block entities and blocks with negative destroy speed end the dig, which leaves
            // everything beneath them intact.
            if (st.hasBlockEntity() || st.getDestroySpeed(level, p) < 0.0F) break;
            level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private static void shake(ServerLevel level, Quake q, double t) {
        RandomSource r = level.getRandom();
        for (ServerPlayer p : level.players()) {
            double d = Math.sqrt(p.blockPosition().distSqr(q.epicentre()));
            float shaking = Seismic.local(q.magnitude(), d, t);
            // Shaking at or below 0.02 has no effect at all.
            if (shaking <= 0.02F) continue;
            if (p.onGround() && !p.getAbilities().flying) {
                p.push((r.nextDouble() - 0.5D) * 0.12D * shaking, 0.0D, (r.nextDouble() - 0.5D) * 0.12D * shaking);
                // hurtMarked makes the server send the changed velocity to the client.
                p.hurtMarked = true;
            }
            // Every 40 ticks (2 s), counted from the quake's start.
            if ((level.getGameTime() - q.start()) % 40 == 0) {
                FrontAudio.play(p, FrontSounds.EARTHQUAKE_RUMBLE, SoundSource.BLOCKS, 0.5F + shaking, 0.7F);
                if (d > 200.0D) FrontAudio.play(p, FrontSounds.SEISMIC_RUMBLE, SoundSource.BLOCKS, 0.6F, 0.6F);
            }
            if (shaking > 0.2F) FrontAdvancements.award(p, FrontAdvancements.TREMOR);
            if (q.magnitude() >= 8.0F && shaking > 0.5F) FrontAdvancements.award(p, FrontAdvancements.THE_BIG_ONE);
        }
    }

    /** Rolled once a minute near a random player: about one quake every two days. */
    private static void natural(ServerLevel level) {
        RandomSource r = level.getRandom();
        // This rolls once every 1200 ticks, at a chance of 2.5% × frequency, and only while
        // players are online.
        if (level.getGameTime() % 1200 != 0 || level.players().isEmpty()
                || r.nextFloat() >= 0.025F * FrontApi.frequency(level, DisasterKind.EARTHQUAKE)) return;
        ServerPlayer p = level.players().get(r.nextInt(level.players().size()));
        // The spot is within ±200 blocks of the chosen player on each horizontal axis.
        BlockPos at = p.blockPosition().offset(r.nextInt(401) - 200, 0, r.nextInt(401) - 200);
        if (!FrontLevels.loaded(level, at)) return;
        at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at);
        if (!FrontApi.naturalStart(level, DisasterKind.EARTHQUAKE, at)) return;
        // The product of two uniform rolls skews low. It gives a range of 3 to 7.5 with a mean of
        // about 4.1, so many natural quakes open no fissure beyond the centre. Scaled magnitude is
        // capped at 9.5.
        float m = 3.0F + 4.5F * r.nextFloat() * r.nextFloat();
        start(level, at, Math.min(9.5F, m * FrontApi.strength(level, DisasterKind.EARTHQUAKE)), false);
    }

    public static void clear() {
        // Drops every running quake in every dimension.
        QUAKES.clear();
    }
}
