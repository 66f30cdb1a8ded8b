package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.entity.LavaBombEntity;
import com.torlaria.network.FxPayload;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;
import com.torlaria.util.FrontLevels;

import it.unimi.dsi.fastutil.longs.LongArrayList;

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
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Volcanoes: building the cone over a few ticks, the countdown to a natural
 * eruption, the eruption (lava bombs from the vent, lava down the flanks) and
 * the lava cooling to rock afterwards.
 */
public final class VolcanoManager {
    /** Columns of cone built per tick. */
    private static final int COLUMNS_PER_TICK = 160;
    /** How long an eruption lasts, ticks. */
    private static final int ERUPTION_TICKS = 600;
    /** Lava stays molten this long after the eruption ends. */
    private static final int COOL_DELAY = 1200;
    /** Natural eruptions come every 5 to 10 days. */
    private static final long MIN_DORMANT = 120000L;

    private VolcanoManager() {}

    /** A cone being built, column by column over the square around the centre. */
    private record Build(BlockPos centre, long seed, boolean erupt, int[] next) {}

    private record Eruption(VolcanoData.Volcano volcano, long end) {}

    private static final Map<ResourceKey<Level>, List<Build>> BUILDS = new HashMap<>();
    private static final Map<ResourceKey<Level>, List<Eruption>> ERUPTIONS = new HashMap<>();

    public static VolcanoData data(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(VolcanoData.TYPE, VolcanoData.ID);
    }

    /** Raises a volcano on the ground at {@code pos}; it is registered once the cone stands. */
    public static void build(ServerLevel level, BlockPos pos) {
        queue(level, pos, false);
    }

    public static void buildAndErupt(ServerLevel level, BlockPos pos) {
        queue(level, pos, true);
    }

    private static void queue(ServerLevel level, BlockPos pos, boolean erupt) {
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
        BUILDS.computeIfAbsent(level.dimension(), k -> new ArrayList<>())
                .add(new Build(new BlockPos(pos.getX(), y, pos.getZ()), level.getRandom().nextLong(), erupt, new int[1]));
    }

    /** Registers a volcano (a generated one, or a finished build) unless one stands there already. */
    public static VolcanoData.Volcano adopt(ServerLevel level, BlockPos centre, long seed) {
        VolcanoData data = data(level);
        VolcanoData.Volcano v = data.find(centre);
        if (v != null) return v;
        v = new VolcanoData.Volcano(centre, seed, MIN_DORMANT + level.getRandom().nextInt((int) MIN_DORMANT));
        data.volcanoes().add(v);
        data.setDirty();
        return v;
    }

    /** The volcano whose centre is nearest {@code pos} horizontally, within {@code max} blocks. */
    public static @Nullable VolcanoData.Volcano nearest(ServerLevel level, Vec3 pos, double max) {
        VolcanoData.Volcano best = null;
        double bestD = max * max;
        for (VolcanoData.Volcano v : data(level).volcanoes()) {
            double dx = v.centre.getX() + 0.5D - pos.x, dz = v.centre.getZ() + 0.5D - pos.z;
            if (dx * dx + dz * dz <= bestD) {
                bestD = dx * dx + dz * dz;
                best = v;
            }
        }
        return best;
    }

    /** Starts an eruption; {@code cause} is the player who set it off, if any. */
    public static void erupt(ServerLevel level, VolcanoData.Volcano volcano, @Nullable ServerPlayer cause) {
        long now = level.getGameTime();
        ERUPTIONS.computeIfAbsent(level.dimension(), k -> new ArrayList<>()).add(new Eruption(volcano, now + ERUPTION_TICKS));
        VolcanoData data = data(level);
        // Nothing cools while the mountain is still pouring out lava.
        data.setCoolFrom(Math.max(data.coolFrom(), now + ERUPTION_TICKS + COOL_DELAY));
        volcano.untilEruption = MIN_DORMANT + level.getRandom().nextInt((int) MIN_DORMANT);
        fx(level, volcano, 1.0F, ERUPTION_TICKS);
        for (ServerPlayer p : level.players()) {
            double d2 = p.blockPosition().distSqr(volcano.centre);
            if (d2 < 320 * 320) FrontAudio.play(p, FrontSounds.VOLCANO_BLAST, SoundSource.BLOCKS, 2.0F, 0.7F);
            if (d2 < 128 * 128) FrontAdvancements.award(p, FrontAdvancements.ERUPTION);
        }
        if (cause != null) FrontAdvancements.award(cause, FrontAdvancements.OFFERING);
    }

    public static void tick(ServerLevel level) {
        long now = level.getGameTime();
        List<Build> builds = BUILDS.get(level.dimension());
        if (builds != null && !builds.isEmpty()) {
            Build b = builds.get(0);
            if (buildSome(level, b)) {
                builds.remove(0);
                VolcanoData.Volcano v = adopt(level, b.centre(), b.seed());
                if (b.erupt()) erupt(level, v, null);
            }
        }
        List<Eruption> eruptions = ERUPTIONS.get(level.dimension());
        if (eruptions != null) eruptions.removeIf(e -> {
            if (now >= e.end()) {
                fx(level, e.volcano(), 0.0F, 0);
                FrontApi.ended(level, DisasterKind.VOLCANO, e.volcano().centre);
                return true;
            }
            pour(level, e.volcano());
            return false;
        });
        VolcanoData data = data(level);
        cool(level, data, now);
        // Natural eruptions: each loaded volcano counts down, by the frequency a tick on average.
        for (VolcanoData.Volcano v : data.volcanoes()) {
            if (!FrontLevels.loaded(level, v.centre)) continue;
            long step = (long) (FrontApi.frequency(level, DisasterKind.VOLCANO) + level.getRandom().nextFloat());
            v.untilEruption -= step;
            if (v.untilEruption > 0) {
                if (v.untilEruption % 2400 < step && v.untilEruption < 12000) rumble(level, v);
                continue;
            }
            data.setDirty();
            if (FrontApi.naturalStart(level, DisasterKind.VOLCANO, v.centre)) erupt(level, v, null);
            else v.untilEruption = MIN_DORMANT;
        }
    }

    /** Builds the next batch of columns; true once the whole cone stands. */
    private static boolean buildSome(ServerLevel level, Build b) {
        int side = VolcanoShape.BASE_RADIUS * 2 + 1;
        int[] i = b.next();
        for (int end = Math.min(side * side, i[0] + COLUMNS_PER_TICK); i[0] < end; i[0]++) {
            VolcanoShape.placeColumn(level, b.centre(), b.seed(), b.centre().getX() - VolcanoShape.BASE_RADIUS + i[0] % side,
                    b.centre().getZ() - VolcanoShape.BASE_RADIUS + i[0] / side);
        }
        return i[0] >= side * side;
    }

    /** One tick of eruption: bombs from the vent, and a fresh tongue of lava down a flank. */
    private static void pour(ServerLevel level, VolcanoData.Volcano v) {
        RandomSource r = level.getRandom();
        Vec3 vent = new Vec3(v.centre.getX() + 0.5D, v.rimY() + 1.0D, v.centre.getZ() + 0.5D);
        if (r.nextInt(4) == 0) {
            LavaBombEntity bomb = FrontEntities.LAVA_BOMB.get().create(level);
            if (bomb != null) {
                double a = r.nextDouble() * Math.PI * 2.0D, h = 0.2D + r.nextDouble() * 0.5D;
                bomb.setPos(vent.x, vent.y, vent.z);
                bomb.setDeltaMovement(Math.cos(a) * h, 0.9D + r.nextDouble() * 0.6D, Math.sin(a) * h);
                level.addFreshEntity(bomb);
            }
        }
        if (level.getGameTime() % 8 != 0) return;
        // A lava tongue: from the rim straight down the flank, one block per step.
        double a = r.nextDouble() * Math.PI * 2.0D;
        int x = v.centre.getX() + (int) Math.round(Math.cos(a) * (VolcanoShape.CRATER_RADIUS + 1));
        int z = v.centre.getZ() + (int) Math.round(Math.sin(a) * (VolcanoShape.CRATER_RADIUS + 1));
        VolcanoData data = data(level);
        LongArrayList cooling = data.cooling();
        for (int step = 0; step < 6; step++) {
            if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) break;
            BlockPos at = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            if (!level.getBlockState(at).isAir()) break;
            level.setBlock(at, Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL);
            cooling.add(at.asLong());
            x += (int) Math.round(Math.cos(a));
            z += (int) Math.round(Math.sin(a));
        }
        data.setDirty();
    }

    /** After the eruption has settled, laid lava turns back to rock, a batch per tick. */
    private static void cool(ServerLevel level, VolcanoData data, long now) {
        LongArrayList cooling = data.cooling();
        if (cooling.isEmpty() || now < data.coolFrom()) return;
        for (int i = 0; i < 32 && !cooling.isEmpty(); i++) {
            BlockPos p = BlockPos.of(cooling.removeLong(cooling.size() - 1));
            if (FrontLevels.loaded(level, p) && level.getBlockState(p).is(Blocks.LAVA)) {
                level.setBlock(p, Blocks.BASALT.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        data.setDirty();
    }

    private static void fx(ServerLevel level, VolcanoData.Volcano v, float power, int ticks) {
        PacketDistributor.sendToPlayersInDimension(level, new FxPayload(FxPayload.VOLCANO,
                v.centre.getX() + 0.5F, v.rimY() + 1.0F, v.centre.getZ() + 0.5F, power, ticks));
    }

    private static void rumble(ServerLevel level, VolcanoData.Volcano v) {
        for (ServerPlayer p : level.players()) {
            if (p.blockPosition().distSqr(v.centre) < 160 * 160) FrontAudio.play(p, FrontSounds.VOLCANO_RUMBLE, SoundSource.BLOCKS, 1.0F, 0.6F);
        }
    }

    public static void clear() {
        BUILDS.clear();
        ERUPTIONS.clear();
    }
}
