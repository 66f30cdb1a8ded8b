/*
 * Tracks burning positions per dimension in a map from packed position to burn-out game time.
 * Fires enter that map only through light, which both ignite and spreading call and which enforces
 * the 3000 cap. A tick with no fires tries a natural ignition instead; otherwise it walks up to
 * 600 fires, burns out expired or rained-on ones and lights collected spread targets after the
 * walk. When the last fire goes, an ended event is reported at the most recently lit position.
 */
package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.network.FxPayload;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;
import com.torlaria.util.FrontLevels;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Wildfires, spread by this manager (not the fire-tick rule) through grass,
 * leaves and logs. Each fire burns a few seconds, jumps to fuel nearby and
 * scorches the ground when it dies. Rain stops it; dry heat speeds it up.
 */
public final class WildfireManager {
    /** Most fires per level. */
    private static final int MAX_FIRES = 3000;
    /** How long a fire burns, ticks (plus up to as much again at random). */
    private static final int BURN_TICKS = 60;

    private WildfireManager() {}

    /** Burning positions per level → game time each burns out. */
    private static final Map<ResourceKey<Level>, Long2LongOpenHashMap> FIRES = new HashMap<>();
    /**
     * The most recently lit position per dimension, used as the place of the ended event once all
     * fires are gone.
     */
    private static final Map<ResourceKey<Level>, BlockPos> LAST = new HashMap<>();

    /** Sets fire above {@code pos} (or at it, if it is open); whether it caught. */
    public static boolean ignite(ServerLevel level, BlockPos pos) {
        // A solid block such as grass takes the fire on top of it, while a replaceable one such as
        // a flower is burnt in place.
        BlockPos at = open(level.getBlockState(pos)) ? pos : pos.above();
        // Ignition is refused when the chosen spot is still blocked, it rains there or the cell is
        // wet.
        if (!open(level.getBlockState(at)) || level.isRainingAt(at) || wet(level, at)) return false;
        return light(level, at);
    }

    private static boolean light(ServerLevel level, BlockPos at) {
        Long2LongOpenHashMap fires = FIRES.computeIfAbsent(level.dimension(), k -> new Long2LongOpenHashMap());
        // A position already burning is neither relit nor given a new burn-out time, and at 3000
        // fires nothing new catches.
        if (fires.size() >= MAX_FIRES || fires.containsKey(at.asLong())) return false;
        level.setBlock(at, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
        // nextInt(60) adds 0 to 59, so a fire burns for 60 to 119 ticks.
        fires.put(at.asLong(), level.getGameTime() + BURN_TICKS + level.getRandom().nextInt(BURN_TICKS));
        LAST.put(level.dimension(), at);
        return true;
    }

    /** Air, or what a fire takes the place of (grass blades, flowers). */
    private static boolean open(BlockState s) {
        // The empty-fluid test keeps water and lava out, although both can be replaced.
        return s.isAir() || s.is(BlockTags.FIRE) || (s.canBeReplaced() && s.getFluidState().isEmpty());
    }

    private static boolean fuel(BlockState s) {
        return s.is(Blocks.GRASS_BLOCK) || s.is(Blocks.SHORT_GRASS) || s.is(Blocks.TALL_GRASS)
                || s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS);
    }

    private static boolean wet(ServerLevel level, BlockPos pos) {
        AtmosCell cell = AtmosphereManager.peekCell(level, pos);
        // Only liquid precipitation above intensity 0.15 counts as wet; without a sampled cell a
        // position is dry.
        return cell != null && cell.precip.isLiquid() && cell.precipIntensity > 0.15F;
    }

    /** Spread chance per fire per tick. */
    private static float spreadChance(ServerLevel level, BlockPos pos) {
        AtmosCell cell = AtmosphereManager.peekCell(level, pos);
        if (cell == null) return 0.2F;
        float dry = Mth.clamp((100.0F - cell.humidity) / 60.0F, 0.2F, 1.5F);
        float heat = Mth.clamp((cell.temperature + 10.0F) / 30.0F, 0.3F, 1.5F);
        // Worked example: humidity 40 gives dry 60/60 = 1.0 and 20 °C gives heat 30/30 = 1.0, so
        // the chance is 0.15. At 10% humidity and 35 °C or more, both factors reach 1.5 and the
        // chance is 0.3375. The floor is 0.15 * 0.2 * 0.3 = 0.009.
        return 0.15F * dry * heat;
    }

    public static void tick(ServerLevel level) {
        Long2LongOpenHashMap fires = FIRES.get(level.dimension());
        // Natural ignition is only tried while no fire burns in this level.
        if (fires == null || fires.isEmpty()) {
            natural(level);
            return;
        }
        RandomSource r = level.getRandom();
        long now = level.getGameTime();
        long[] spread = new long[64];
        int spreads = 0;
        // At most 600 entries are examined per tick and at most 64 spread targets are collected;
        // once the buffer is full, later fires do not roll to spread.
        int budget = 600;
        ObjectIterator<Long2LongMap.Entry> it = fires.long2LongEntrySet().fastIterator();
        while (it.hasNext() && budget-- > 0) {
            Long2LongMap.Entry e = it.next();
            BlockPos pos = BlockPos.of(e.getLongKey());
            // An unloaded fire is dropped without burnOut, so this code does not scorch its
            // ground.
            if (!FrontLevels.loaded(level, pos)) {
                it.remove();
                continue;
            }
            if (now >= e.getLongValue() || wet(level, pos)) {
                it.remove();
                burnOut(level, pos, r);
                continue;
            }
            if (spreads < spread.length && r.nextFloat() < spreadChance(level, pos)) {
                // Offsets run from -2 to 2 in x and z and from -1 to 2 in y, so fire climbs more
                // readily than it sinks.
                spread[spreads++] = pos.offset(r.nextInt(5) - 2, r.nextInt(4) - 1, r.nextInt(5) - 2).asLong();
            }
        }
        // Lighting after the walk keeps light's put out of the map while its iterator is live; new
        // fires are first examined next tick.
        for (int i = 0; i < spreads; i++) {
            BlockPos to = BlockPos.of(spread[i]);
            // A target must be open, not already fire, next to fuel on one of its six sides and
            // not under rain; light then applies the cap and the duplicate check.
            if (FrontLevels.loaded(level, to) && open(level.getBlockState(to)) && !level.getBlockState(to).is(BlockTags.FIRE)
                    && touchesFuel(level, to) && !level.isRainingAt(to)) {
                light(level, to);
            }
        }
        // An empty map at the start of a tick returns early above, so this runs once, on the tick
        // the last fire burns out or is dropped.
        if (fires.isEmpty()) {
            FrontApi.ended(level, DisasterKind.WILDFIRE, LAST.getOrDefault(level.dimension(), BlockPos.ZERO));
            return;
        }
        // haze divides by the map's size, which the return just above guarantees is not zero.
        if (now % 40 == 0) haze(level, fires);
        if (now % 60 == 0) effects(level, fires, r);
    }

    private static boolean touchesFuel(ServerLevel level, BlockPos pos) {
        for (Direction d : Direction.values()) if (fuel(level.getBlockState(pos.relative(d)))) return true;
        return false;
    }

    /** The fire dies, leaving scorched ground; wood and leaves it touched are gone. */
    private static void burnOut(ServerLevel level, BlockPos pos, RandomSource r) {
        if (level.getBlockState(pos).is(BlockTags.FIRE)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        BlockPos below = pos.below();
        // Grass under the fire turns to coarse dirt or dirt, each with even odds.
        if (level.getBlockState(below).is(Blocks.GRASS_BLOCK)) {
            level.setBlock(below, (r.nextBoolean() ? Blocks.COARSE_DIRT : Blocks.DIRT).defaultBlockState(), Block.UPDATE_ALL);
        }
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState s = level.getBlockState(n);
            // && binds tighter than ||, so leaves beside the fire always go and logs go one time
            // in three.
            if ((s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS) && r.nextInt(3) == 0)) {
                level.setBlock(n, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    private static void effects(ServerLevel level, Long2LongOpenHashMap fires, RandomSource r) {
        // The first key in hash order stands for the whole fire: the range check, the sound and
        // any fire whirl use that spot, not the middle of the blaze.
        BlockPos any = BlockPos.of(fires.keySet().iterator().nextLong());
        for (ServerPlayer p : level.players()) {
            if (p.blockPosition().distSqr(any) > 64 * 64) continue;
            // Volume is 0.3 + n/300: 120 fires give 0.7, and 360 or more reach the 1.5 cap.
            FrontAudio.play(p, FrontSounds.WILDFIRE_ROAR, SoundSource.BLOCKS, Math.min(1.5F, 0.3F + fires.size() / 300.0F), 1.0F);
            if (fires.size() >= 200) FrontAdvancements.award(p, FrontAdvancements.FIRESTORM);
        }
        // With 200 or more fires, each 60-tick check has a one-in-ten chance to ask for a fire
        // whirl.
        if (fires.size() >= 200 && r.nextInt(10) == 0 && FrontApi.naturalStart(level, DisasterKind.FIRE_WHIRL, any)) {
            LightningManager.spawnFireWhirl(level, any, 0.5F);
        }
    }

    /** Tells clients where the fire burns. */
    private static void haze(ServerLevel level, Long2LongOpenHashMap fires) {
        double sx = 0, sy = 0, sz = 0;
        for (long l : fires.keySet()) {
            sx += BlockPos.getX(l);
            sy += BlockPos.getY(l);
            sz += BlockPos.getZ(l);
        }
        int n = fires.size();
        // The haze centre is the mean position, and its radius is the farthest fire's horizontal
        // distance from it plus 8. For example, fires at x 0 and x 10 on one z give centre 5 and
        // radius 5 + 8 = 13.
        double cx = sx / n, cz = sz / n, far = 0;
        for (long l : fires.keySet()) {
            far = Math.max(far, (BlockPos.getX(l) - cx) * (BlockPos.getX(l) - cx) + (BlockPos.getZ(l) - cz) * (BlockPos.getZ(l) - cz));
        }
        PacketDistributor.sendToPlayersInDimension(level, new FxPayload(FxPayload.WILDFIRE,
                (float) cx, (float) (sy / n), (float) cz, (float) Math.sqrt(far) + 8.0F, 100));
    }

    /** A dry, hot cell near a player catches now and then. */
    private static void natural(ServerLevel level) {
        List<ServerPlayer> players = level.players();
        RandomSource r = level.getRandom();
        if (players.isEmpty() || level.getGameTime() % 600 != 0) return;
        ServerPlayer p = players.get(r.nextInt(players.size()));
        // nextInt(97) - 48 gives an offset of -48 to 48 blocks on each axis.
        BlockPos column = p.blockPosition().offset(r.nextInt(97) - 48, 0, r.nextInt(97) - 48);
        AtmosCell cell = AtmosphereManager.peekCell(level, column);
        if (cell == null || cell.humidity > 25.0F || cell.temperature < 28.0F || cell.precip.isFalling()) return;
        // The chance per 600-tick check is 0.05 times the wildfire frequency, for example 5% at
        // frequency 1.
        if (r.nextFloat() >= 0.05F * FrontApi.frequency(level, DisasterKind.WILDFIRE) || !FrontLevels.loaded(level, column)) return;
        // The block under the heightmap position is the top ground below any leaves; when it is
        // fuel, ignite sets the fire on top of it.
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column).below();
        if (fuel(level.getBlockState(ground)) && FrontApi.naturalStart(level, DisasterKind.WILDFIRE, ground)) ignite(level, ground);
    }

    public static void clear() {
        FIRES.clear();
        LAST.clear();
    }
}
