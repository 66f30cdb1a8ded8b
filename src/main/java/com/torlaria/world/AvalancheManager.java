package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.entity.AvalancheEntity;
import com.torlaria.registry.FrontEntities;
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
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Avalanches: finding a snowy slope steep enough to let go, and releasing the
 * slide that runs down it.
 */
public final class AvalancheManager {
    /** A release point and its horizontal downhill direction (a unit vector). */
    public record Release(BlockPos start, double dirX, double dirZ) {}

    /** Probe distance for the slope test, and the drop over it that counts as steep (45°). */
    private static final int PROBE = 3;

    private AvalancheManager() {}

    private static final Map<ResourceKey<Level>, List<AvalancheEntity>> SLIDES = new HashMap<>();

    /** A loaded, snow-capped, steep spot within {@code radius}, or null. */
    public static @Nullable Release findRelease(ServerLevel level, BlockPos pos, int radius, RandomSource random) {
        for (int tries = 0; tries < 48; tries++) {
            int x = pos.getX() + random.nextInt(radius * 2 + 1) - radius;
            int z = pos.getZ() + random.nextInt(radius * 2 + 1) - radius;
            Release r = releaseAt(level, x, z);
            if (r != null) return r;
        }
        return null;
    }

    private static @Nullable Release releaseAt(ServerLevel level, int x, int z) {
        if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) return null;
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        if (!level.getBlockState(new BlockPos(x, top - 1, z)).is(BlockTags.SNOW)
                && !level.getBlockState(new BlockPos(x, top, z)).is(BlockTags.SNOW)) return null;
        int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        int bestDrop = PROBE - 1;
        int[] best = null;
        for (int[] d : dirs) {
            int nx = x + d[0] * PROBE, nz = z + d[1] * PROBE;
            if (!FrontLevels.loaded(level, new BlockPos(nx, 0, nz))) continue;
            int drop = top - level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, nx, nz);
            if (drop > bestDrop) {
                bestDrop = drop;
                best = d;
            }
        }
        return best == null ? null : new Release(new BlockPos(x, top, z), best[0], best[1]);
    }

    /**
     * Lets the slope go: the slide starts on the surface at the release point
     * and runs downhill; strength 0..1 sets its width and speed.
     */
    public static @Nullable AvalancheEntity release(ServerLevel level, Release release, float strength) {
        BlockPos s = release.start();
        if (!FrontLevels.loaded(level, s)) return null;
        // Settle onto the surface of the column.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, s.getX(), s.getZ());
        AvalancheEntity slide = FrontEntities.AVALANCHE.get().create(level);
        if (slide == null) return null;
        double len = Math.max(1.0e-6D, Math.sqrt(release.dirX() * release.dirX() + release.dirZ() * release.dirZ()));
        slide.setPos(s.getX() + 0.5D, y, s.getZ() + 0.5D);
        slide.configure(release.dirX() / len, release.dirZ() / len, Mth.clamp(strength, 0.0F, 1.0F));
        level.addFreshEntity(slide);
        SLIDES.computeIfAbsent(level.dimension(), k -> new ArrayList<>()).add(slide);
        for (ServerPlayer p : level.players()) {
            if (p.blockPosition().distSqr(s) < 128 * 128) FrontAudio.play(p, FrontSounds.AVALANCHE_ROAR, SoundSource.BLOCKS, 1.2F, 0.9F);
        }
        return slide;
    }

    public static void tick(ServerLevel level) {
        List<AvalancheEntity> slides = SLIDES.get(level.dimension());
        if (slides != null) slides.removeIf(a -> {
            if (a.isAlive()) return false;
            // Anyone where the snow came to rest is buried in it.
            for (ServerPlayer p : level.players()) {
                if (p.distanceToSqr(a) < a.slideWidth() * a.slideWidth() / 4.0F) FrontAdvancements.award(p, FrontAdvancements.SNOWBOUND);
            }
            FrontApi.ended(level, DisasterKind.AVALANCHE, a.blockPosition());
            return true;
        });
        // Natural releases: a snowy slope near some player lets go now and then.
        RandomSource r = level.getRandom();
        if (level.getGameTime() % 1200 != 0 || level.players().isEmpty()
                || r.nextFloat() >= 0.05F * FrontApi.frequency(level, DisasterKind.AVALANCHE)) return;
        ServerPlayer p = level.players().get(r.nextInt(level.players().size()));
        Release found = findRelease(level, p.blockPosition(), 64, r);
        if (found != null && FrontApi.naturalStart(level, DisasterKind.AVALANCHE, found.start())) {
            release(level, found, Mth.clamp((0.3F + 0.5F * r.nextFloat()) * FrontApi.strength(level, DisasterKind.AVALANCHE), 0.0F, 1.0F));
        }
    }

    public static void clear() {
        SLIDES.clear();
    }
}
