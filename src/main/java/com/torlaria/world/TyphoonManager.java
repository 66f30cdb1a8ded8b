package com.torlaria.world;

import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.atmosphere.StormType;
import com.torlaria.atmosphere.Typhoon;
import com.torlaria.entity.PhenomenonEntity;
import com.torlaria.registry.FrontSounds;
import com.torlaria.registry.FrontTags;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;
import com.torlaria.util.FrontLevels;
import com.torlaria.world.TsunamiManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Inside a CYCLONE storm's radius the wind swirls entities around the eye
 * (strength from Typhoon.windAt), breaks leaves and fragile blocks, and at
 * cat 3+ surges the sea into coastline columns, recorded as flood water.
 * Cat 4+ additionally topples exposed logs.
 *
 * <p>Shelter is emergent: any block with sky access catches the wind, anything
 * standing under a roof is out of it.
 */
public final class TyphoonManager {
    /** Falling logs spawned per storm per tick at most. */
    private static final int FALLS_PER_TICK = 2;
    /** Water blocks placed per surge call at most. */
    private static final int SURGE_PER_TICK = 96;

    private TyphoonManager() {}

    /** Players currently in each storm's eye (messaging state, not rules state). */
    private static final Map<ResourceKey<Level>, Map<Integer, Set<UUID>>> IN_EYE = new HashMap<>();

    /** Drops all per-storm eye state. */
    public static void clear() {
        IN_EYE.clear();
    }

    /** Called every server tick for a level. */
    public static void tick(ServerLevel level) {
        if (!AtmosphereManager.isSimulated(level)) return;
        AtmosphereData data = AtmosphereManager.data(level);
        for (StormRecord storm : data.storms()) {
            // Storms at or below 0.05 intensity get no effects, which matches the 0.05 floor used
            // for peak intensity in maturity.
            if (storm.type != StormType.CYCLONE || storm.intensity < 0.05f) continue;
            tickStorm(level, data, storm);
        }
    }

    private static void tickStorm(ServerLevel level, AtmosphereData data, StormRecord storm) {
        int cat = storm.category();
        // Peak is floored at 0.05 so a zero peak cannot divide by zero. For example, intensity 0.4
        // with peak 0.8 gives maturity 0.5.
        float maturity = storm.intensity / Math.max(0.05f, storm.peakIntensity);
        // Worked example: at cat 3 with wind strength 1.0 and maturity 1.0, force is 0.03 + 0.066
        // = 0.096.
        double force = (0.03D + 0.022D * cat) * (FrontConfig.COMMON.typhoonWindStrength.get() * maturity);
        RandomSource r = level.getRandom();
        boolean canFell = FrontConfig.COMMON.stormBlockDamageEnabled.get();
        int falls = 0;

        for (ServerPlayer p : level.players()) {
            double dx = p.getX() - storm.x;
            double dz = p.getZ() - storm.z;
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d > storm.radius) continue;
            float wind = Typhoon.windAt(cat, d, storm.radius) * maturity;
            eyeMessages(level, storm, p, cat, d);

            if (level.getGameTime() % 40 == 0 && wind > 0.1f) {
                FrontAudio.play(p, FrontSounds.TYPHOON_WIND, SoundSource.WEATHER,
                        0.4f + wind, 0.6f + wind * 0.2f);
            }
            blow(level, storm, p, force, cat);
            if (!canFell) continue;
            // The result is truncated, so cat 0 or zero wind gives no attempts. For example, wind
            // 0.5 at cat 4 gives 6 attempts.
            int attempts = (int) (wind * cat * 3);
            for (int i = 0; i < attempts; i++) {
                // Columns are sampled within ±40 blocks of the player on each axis.
                int x = Mth.floor(p.getX() + (r.nextDouble() - 0.5D) * 80.0D);
                int z = Mth.floor(p.getZ() + (r.nextDouble() - 0.5D) * 80.0D);
                if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) continue;
                double localWind = Typhoon.windAt(cat, Math.sqrt((x - storm.x) * (x - storm.x) + (z - storm.z) * (z - storm.z)), storm.radius) * maturity;
                // Local wind acts as the break probability, so wind of 1.0 or more always passes.
                if (r.nextDouble() > localWind) continue;
                // The MOTION_BLOCKING height is the first free Y, so below() is the topmost
                // blocking block.
                BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z)).below();
                BlockState state = level.getBlockState(top);
                // Blocks with block entities and unbreakable blocks (negative destroy speed) are
                // never touched.
                if (state.hasBlockEntity() || state.getDestroySpeed(level, top) < 0.0f) continue;
                if (state.is(BlockTags.LEAVES) || state.is(FrontTags.Blocks.STORM_FRAGILE)) {
                    level.destroyBlock(top, false);
                } else if (cat >= 4 && localWind > 0.6D && falls < FALLS_PER_TICK
                        && state.is(BlockTags.LOGS) && exposed(level, top)
                        && level.isPositionEntityTicking(top)) {
                    // Exposed logs topple as falling blocks that leave no item.
                    FallingBlockEntity.fall(level, top, state).dropItem = false;
                    // The counter is shared by all players near this storm, so the cap is per
                    // storm per tick, not per player.
                    falls++;
                }
            }
            // The surge only happens at cat 3+ and within the inner 60% of the radius.
            if (cat >= 3 && d < storm.radius * 0.6D) surge(level, data, p, cat);
        }
    }

    /** Wind force: every other tick, push entities around the eye with a slight inward pull. */
    private static void blow(ServerLevel level, StormRecord storm, ServerPlayer p, double force, int cat) {
        // Pushes run every other tick, on even game ticks only.
        if (level.getGameTime() % 2 != 0) return;
        AABB box = p.getBoundingBox().inflate(24.0D);
        for (Entity e : level.getEntities((Entity) null, box, en -> !(en instanceof PhenomenonEntity) && !en.isSpectator())) {
            if (e instanceof Player pl && (pl.isCreative() || pl.getAbilities().flying)) continue;
            // Sky access is checked one block above the entity's feet block.
            if (!level.canSeeSky(e.blockPosition().above())) continue; // a roof is shelter
            double dx = e.getX() - storm.x;
            double dz = e.getZ() - storm.z;
            // Distance is floored at 1 so an entity exactly on the centre cannot cause division by
            // zero.
            double d = Math.max(1.0D, Math.sqrt(dx * dx + dz * dz));
            float wind = Typhoon.windAt(cat, d, storm.radius);
            if (wind < 0.15f) continue;
            // (dz, -dx) / d is perpendicular to the radial vector, so every entity is turned the
            // same way round the centre.
            double tx = dz / d, tz = -dx / d; // tangent = the cyclonic swirl
            double ix = -dx / d * 0.3D, iz = -dz / d * 0.3D; // slight inward pull
            // Grounded entities get 60% of the push.
            double f = force * wind * (e.onGround() ? 0.6D : 1.0D);
            e.push((tx + ix) * f, 0.0D, (tz + iz) * f);
            // This marks the velocity change so it is sent to the client.
            e.hurtMarked = true;
            // This resets the server's airborne tick counter so wind-lifted players are not
            // treated as flying.
            if (e instanceof ServerPlayer sp) sp.connection.aboveGroundTickCount = 0;
        }
    }

    private static void eyeMessages(ServerLevel level, StormRecord storm, ServerPlayer p, int cat, double d) {
        // Sets are created lazily per dimension and storm id. Only clear() removes them.
        Set<UUID> inside = IN_EYE.computeIfAbsent(level.dimension(), k -> new HashMap<>())
                .computeIfAbsent(storm.id, k -> new HashSet<>());
        if (Typhoon.inEye(cat, d)) {
            // add() is true only on entry, so the message and advancement fire once per visit to
            // the eye.
            if (inside.add(p.getUUID())) {
                p.displayClientMessage(Component.translatable("torlaria.typhoon.eye",
                        storm.displayName()), true);
                if (cat >= 4) FrontAdvancements.award(p, FrontAdvancements.EYE_OF_THE_STORM);
            }
        } else if (d > Typhoon.wallRadius(cat) * 1.2D) {
            inside.remove(p.getUUID());
        }
    }

    /** A block is "exposed" when at least two of its horizontal neighbours are air. */
    private static boolean exposed(ServerLevel level, BlockPos pos) {
        int open = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(pos.relative(d)).isAir()) open++;
        }
        // Two of the four horizontal neighbours must be air.
        return open >= 2;
    }

    /**
     * Surge: up to 24 random columns near the player whose ground lies between
     * sea level and the surge top, next to open sea, are filled with water.
     * Bounded by SURGE_PER_TICK blocks, recorded as flood water and held via
     * TsunamiManager.
     */
    private static void surge(ServerLevel level, AtmosphereData data, ServerPlayer p, int cat) {
        int sea = level.getSeaLevel();
        // Worked example: cat 3 fills up to sea+1, and cat 5 fills up to sea+3.
        int topY = sea + (cat - 2);
        int cell = data.cellSize();
        long expire = level.getGameTime() + 400L;
        RandomSource r = level.getRandom();
        int placed = 0;
        for (int i = 0; i < 24 && placed < SURGE_PER_TICK; i++) {
            // Columns are sampled within ±48 blocks of the player.
            int x = Mth.floor(p.getX() + (r.nextDouble() - 0.5D) * 96.0D);
            int z = Mth.floor(p.getZ() + (r.nextDouble() - 0.5D) * 96.0D);
            if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) continue;
            // This height is the first free Y above ground, so water starts above solid ground.
            // Leaves are ignored.
            int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Coastline test: ground between sea level and the surge top, with a
            // drowned column close by.
            if (ground < sea || ground > topY || !nearSea(level, x, z, sea)) continue;
            // floorDiv keeps negative coordinates in the right cell. For example, x = -1 with cell
            // size 16 gives cell -1.
            long cellKey = AtmosCell.key(Math.floorDiv(x, cell), Math.floorDiv(z, cell));
            for (int y = ground; y <= topY && placed < SURGE_PER_TICK; y++) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockState s = level.getBlockState(pos);
                // The column stops at the first block that is not air and not a replaceable,
                // fluid-free block without a block entity.
                if (!s.isAir() && !(s.canBeReplaced() && s.getFluidState().isEmpty() && !s.hasBlockEntity())) break;
                level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
                data.floodWater(cellKey).add(pos.asLong());
                placed++;
                // This is called for every placed block, so the hold is renewed with the same
                // expiry each time.
                TsunamiManager.hold(level, cellKey, expire);
            }
        }
        // Data is marked dirty even when nothing was placed.
        data.setDirty();
    }

    private static boolean nearSea(ServerLevel level, int x, int z, int sea) {
        // Probes are 4 blocks out along each axis and (3,3) out on each diagonal.
        int[][] around = {{4,0},{-4,0},{0,4},{0,-4},{3,3},{-3,-3},{3,-3},{-3,3}};
        for (int[] o : around) {
            if (!FrontLevels.loaded(level, new BlockPos(x + o[0], 0, z + o[1]))) continue;
            int floor = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x + o[0], z + o[1]);
            int surf = level.getHeight(Heightmap.Types.WORLD_SURFACE, x + o[0], z + o[1]);
            // This matches a column whose floor lies below sea-1 while its surface reaches sea
            // level.
            if (floor < sea - 1 && surf >= sea) return true; // drowned column close by
        }
        return false;
    }

    /** Raise a cyclone of the given category at a position. */
    public static StormRecord spawn(ServerLevel level, Vec3 at, int category, String name) {
        AtmosphereData data = AtmosphereManager.data(level);
        int cellSize = data.cellSize();
        StormType type = StormType.CYCLONE;
        StormRecord storm = new StormRecord(data.allocateId(), type, at.x, at.z,
                StormRecord.peakForCategory(category), type.baseLifetimeTicks(), type.radiusCells() * cellSize);
        storm.name = name == null ? "" : name;
        storm.ageTicks = storm.lifetimeTicks / 5; // start a fifth of the way into its life
        // Intensity comes from the curve at that age, not from the peak.
        storm.intensity = storm.curve();
        data.storms().add(storm);
        data.setDirty();
        return storm;
    }
}
