package com.torlaria.atmosphere;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.entity.HailClusterEntity;
import com.torlaria.entity.HaboobEntity;
import com.torlaria.entity.StormCellMarkerEntity;
import com.torlaria.entity.TornadoEntity;
import com.torlaria.network.WeatherSync;
import com.torlaria.registry.FrontAttachments;
import com.torlaria.registry.FrontEntities;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontLevels;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Runs each simulated level's atmosphere: a grid step around the players every
 * {@code simulationIntervalTicks}, storms aged and moved every tick, natural fronts and storms,
 * the entities that show storms near players, and forecasts computed off the server thread.
 * The state kept here is runtime only; {@link AtmosphereData} is what is saved.
 */
public final class AtmosphereManager {
    /** Cells simulated around each player, in each direction. */
    private static final int ACTIVE_RADIUS = 6;
    private static final int MAX_NATURAL_STORMS = 8;
    private static final int MAX_FRONTS = 3;

    private static final Map<ServerLevel, LevelAtmosphere> STATES = new WeakHashMap<>();
    private static final Executor FORECASTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Front forecast");
        t.setDaemon(true);
        return t;
    });

    private AtmosphereManager() {}

    public static final class LevelAtmosphere {
        private final AtmosphereData data;
        private int stepsCompleted;
        private double lastStepMillis;
        private int lastActiveCells;
        private int ticksToStep;
        /** The marker and the tornado or haboob shown for each storm id. */
        private final Int2ObjectOpenHashMap<Entity> markers = new Int2ObjectOpenHashMap<>();
        private final Int2ObjectOpenHashMap<Entity> bodies = new Int2ObjectOpenHashMap<>();
        private final ConcurrentLinkedQueue<Runnable> finished = new ConcurrentLinkedQueue<>();

        private LevelAtmosphere(AtmosphereData data) {
            this.data = data;
        }

        public AtmosphereData data() {
            return data;
        }

        public int stepsCompleted() {
            return stepsCompleted;
        }

        public double lastStepMillis() {
            return lastStepMillis;
        }

        public int lastActiveCells() {
            return lastActiveCells;
        }
    }

    public static boolean isSimulated(Level level) {
        return level instanceof ServerLevel
            && FrontConfig.COMMON.simulatedDimensions.get().contains(level.dimension().location().toString());
    }

    public static LevelAtmosphere get(ServerLevel level) {
        return STATES.computeIfAbsent(level, l -> {
            AtmosphereData data = l.getDataStorage().computeIfAbsent(AtmosphereData.TYPE, AtmosphereData.ID);
            data.ensureCellSize(cellSize(l));
            return new LevelAtmosphere(data);
        });
    }

    public static AtmosphereData data(ServerLevel level) {
        return get(level).data;
    }

    /** The configured cell size, which {@link #get} makes the data adopt. */
    public static int cellSize(ServerLevel level) {
        return FrontConfig.COMMON.cellSize.get();
    }

    /** The sampled cell over {@code pos}, or null if it was never sampled. */
    @Nullable
    public static AtmosCell peekCell(ServerLevel level, BlockPos pos) {
        return isSimulated(level) ? cellUnder(data(level), pos.getX(), pos.getZ()) : null;
    }

    /** The sampled cell over {@code pos}, or else a fresh (unstored) climate cell; any level. */
    public static AtmosCell sampleCell(ServerLevel level, BlockPos pos) {
        AtmosCell cell = peekCell(level, pos);
        int size = cellSize(level);
        return cell != null ? cell : AtmosphereSimulator.seed(level, Math.floorDiv(pos.getX(), size),
            Math.floorDiv(pos.getZ(), size), size, currentSeason(level), dayFraction(level));
    }

    /** Seasons of {@code seasonLengthDays} days each, spring first. */
    public static SeasonState currentSeason(ServerLevel level) {
        double seasons = level.getDayTime() / 24000.0 / FrontConfig.COMMON.seasonLengthDays.get();
        double whole = Math.floor(seasons);
        return new SeasonState(Season.byId((int) (long) whole), (float) (seasons - whole));
    }

    /** Time of day as a fraction: 0 is 06:00. */
    static double dayFraction(ServerLevel level) {
        return Math.floorMod(level.getDayTime(), 24000L) / 24000.0;
    }

    /**
     * Computes a forecast for {@code pos} off the server thread; {@code done} runs on the server
     * thread in a later tick, with {@link Forecast#EMPTY} if the computation failed.
     */
    public static void requestForecast(ServerLevel level, BlockPos pos, double confidence, Consumer<Forecast> done) {
        LevelAtmosphere state = get(level);
        AtmosCell cell = sampleCell(level, pos).copy();
        SeasonState season = currentSeason(level);
        double day = dayFraction(level);
        List<StormRecord> storms = new ArrayList<>();
        List<double[]> drift = new ArrayList<>();
        for (StormRecord s : state.data.storms()) {
            storms.add(StormRecord.load(s.save()));
            drift.add(velocity(level, state.data, s));
        }
        int interval = FrontConfig.COMMON.simulationIntervalTicks.get();
        Random random = new Random(pos.asLong() ^ level.getGameTime());
        CompletableFuture.supplyAsync(() -> AtmosphereSimulator.forecast(pos, cell, season, day, storms, drift,
                interval, (float) confidence, random), FORECASTS)
            .exceptionally(e -> {
                Front.LOGGER.warn("Front forecast failed", e);
                return Forecast.EMPTY;
            })
            .thenAccept(f -> state.finished.add(() -> done.accept(f)));
    }

    /** Called every server tick for each level. */
    public static void tick(ServerLevel level) {
        if (!isSimulated(level)) return;
        LevelAtmosphere state = get(level);
        for (Runnable r; (r = state.finished.poll()) != null; ) r.run();
        tickStorms(level, state.data);
        if (level.getGameTime() % 20L == 0L) keepEntities(level, state);
        if (level.getGameTime() % 10L == 0L) hail(level);
        if (--state.ticksToStep <= 0) {
            state.ticksToStep = FrontConfig.COMMON.simulationIntervalTicks.get();
            step(level, state, state.ticksToStep);
        }
    }

    /** Drops every level's runtime state (server stop). */
    public static void clear() {
        STATES.clear();
    }

    private static void step(ServerLevel level, LevelAtmosphere state, int ticks) {
        long start = System.nanoTime();
        AtmosphereData data = state.data;
        int size = data.cellSize();
        SeasonState season = currentSeason(level);
        double day = dayFraction(level);
        LongOpenHashSet active = new LongOpenHashSet();
        for (ServerPlayer p : level.players()) {
            int pcx = Math.floorDiv(p.getBlockX(), size);
            int pcz = Math.floorDiv(p.getBlockZ(), size);
            for (int cx = pcx - ACTIVE_RADIUS; cx <= pcx + ACTIVE_RADIUS; cx++) {
                for (int cz = pcz - ACTIVE_RADIUS; cz <= pcz + ACTIVE_RADIUS; cz++) {
                    long key = AtmosCell.key(cx, cz);
                    if (active.add(key) && data.getCell(key) == null) {
                        data.cells().put(key, AtmosphereSimulator.seed(level, cx, cz, size, season, day));
                    }
                }
            }
        }
        AtmosphereSimulator.step(data, active, season, day, data.simTicks(), ticks);
        data.fronts().removeIf(f -> {
            double[] d = f.direction();
            f.x += d[0] * f.speed * ticks;
            f.z += d[1] * f.speed * ticks;
            f.ageTicks += ticks;
            return f.ageTicks >= f.lifetimeTicks || nearestPlayer(level, f.x, f.z) == null;
        });
        naturalWeather(level, data);
        record(level, data, season, ticks);
        data.advanceSimTicks(ticks);
        data.setDirty();
        state.stepsCompleted++;
        state.lastActiveCells = active.size();
        state.lastStepMillis = (System.nanoTime() - start) / 1.0e6;
        WeatherSync.afterStep(level, data);
    }

    /** Marks each player's season and any front that swept over them this step. */
    private static void record(ServerLevel level, AtmosphereData data, SeasonState season, int ticks) {
        for (ServerPlayer p : level.players()) {
            FrontAttachments.PlayerWeather seen = p.getData(FrontAttachments.PLAYER_WEATHER);
            FrontAttachments.PlayerWeather now = seen.withSeason(season.season().ordinal());
            for (WeatherFront f : data.fronts()) {
                double offset = f.offset(p.getX(), p.getZ());
                if (offset <= 0.0 && offset > -f.speed * ticks) {
                    now = now.withFrontPass(level.getGameTime());
                    FrontAdvancements.award(p, FrontAdvancements.FRONT_LINE);
                }
            }
            if (!now.equals(seen)) p.setData(FrontAttachments.PLAYER_WEATHER, now);
            if (now.seasonsSeen() == 0b1111) FrontAdvancements.award(p, FrontAdvancements.FULL_SEASON);
        }
    }

    /** Hail falls around players under a hail cell; anyone under a roof has taken cover. */
    private static void hail(ServerLevel level) {
        RandomSource r = level.getRandom();
        for (ServerPlayer p : level.players()) {
            AtmosCell cell = peekCell(level, p.blockPosition());
            if (cell == null || cell.precip != PrecipType.HAIL) continue;
            if (!level.canSeeSky(p.blockPosition().above())) FrontAdvancements.award(p, FrontAdvancements.TAKE_COVER);
            for (int i = 0; i <= cell.precipIntensity * 3.0F; i++) {
                int x = p.getBlockX() + r.nextInt(25) - 12;
                int z = p.getBlockZ() + r.nextInt(25) - 12;
                HailClusterEntity h = FrontLevels.loaded(level, new BlockPos(x, 0, z))
                    ? FrontEntities.HAIL_CLUSTER.get().create(level) : null;
                if (h == null) continue;
                h.setPos(x + 0.5, Math.max(level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), p.getY()) + 24.0, z + 0.5);
                h.setDeltaMovement(cell.windX * 0.01, -0.5, cell.windZ * 0.01);
                level.addFreshEntity(h);
            }
        }
    }

    /** Natural fronts and storms near a player, through the API's gates, events and scaling. */
    private static void naturalWeather(ServerLevel level, AtmosphereData data) {
        RandomSource r = level.getRandom();
        int size = data.cellSize();
        List<ServerPlayer> players = level.players();
        ServerPlayer p = players.isEmpty() ? null : players.get(r.nextInt(players.size()));
        AtmosCell cell = p == null ? null : peekCell(level, p.blockPosition());
        if (cell == null) return;

        if (data.fronts().size() < MAX_FRONTS && r.nextFloat() < 0.04F) {
            // Fronts ride the westerlies: they arrive from the west, give or take 45°, six cells out.
            float heading = -90.0F + (r.nextFloat() - 0.5F) * 90.0F;
            WeatherFront f = new WeatherFront(FrontType.byId(r.nextInt(4)), p.getX(), p.getZ(), heading,
                0.4F + r.nextFloat() * 0.6F, size * (8 + r.nextInt(9)), 0.04F + r.nextFloat() * 0.06F, 24000);
            double[] d = f.direction();
            f.x -= d[0] * size * 6;
            f.z -= d[1] * size * 6;
            data.fronts().add(f);
        }

        StormType type = null;
        if (cell.ocean && cell.temperature > 26.0F) type = StormType.CYCLONE;
        else if (cell.temperature > 12.0F && (cell.humidity > 60.0F && cell.cloudCover > 40.0F || cell.cloudCover > 75.0F))
            type = r.nextInt(4) == 0 ? StormType.SUPERCELL : StormType.THUNDERSTORM;
        else if (cell.arid && cell.windSpeed() > 5.0F) type = r.nextInt(3) == 0 ? StormType.HABOOB : StormType.DUST_STORM;
        else if (cell.temperature < -2.0F && cell.humidity > 70.0F) type = StormType.BLIZZARD;
        if (type != null && r.nextFloat() < 0.05F * FrontApi.frequency(level, kind(type))
                && data.storms().stream().filter(s -> !s.chasing).count() < MAX_NATURAL_STORMS) {
            double a = r.nextDouble() * Math.PI * 2.0;
            double dist = size * (1.5 + r.nextDouble() * 2.0);
            start(level, data, type, p.getX() + Math.cos(a) * dist, p.getZ() + Math.sin(a) * dist, 0.4F + r.nextFloat() * 0.5F, 0);
        }

        // A mature supercell may drop a tornado, or a waterspout over water.
        for (StormRecord s : List.copyOf(data.storms())) {
            if (s.type != StormType.SUPERCELL || s.intensity < 0.6F || r.nextFloat() >= 0.1F
                    || data.storms().stream().anyMatch(o -> o.parentId == s.id)) continue;
            AtmosCell under = cellUnder(data, s.x, s.z);
            StormType vortex = under != null && under.waterFraction > 0.5F ? StormType.WATERSPOUT : StormType.TORNADO;
            if (r.nextFloat() < FrontApi.frequency(level, kind(vortex))) start(level, data, vortex, s.x, s.z, s.peakIntensity, s.id);
        }
    }

    /** A natural storm, if the API lets it start; its peak is scaled by the API's strength. */
    private static void start(ServerLevel level, AtmosphereData data, StormType type, double x, double z, float peak, int parentId) {
        DisasterKind kind = kind(type);
        if (!FrontApi.naturalStart(level, kind, BlockPos.containing(x, 0, z))) return;
        StormRecord s = new StormRecord(data.allocateId(), type, x, z, Math.min(1.0F, peak * FrontApi.strength(level, kind)),
            type.baseLifetimeTicks(), type.radiusCells() * data.cellSize());
        s.ageTicks = s.lifetimeTicks / 5;
        s.intensity = s.curve();
        s.parentId = parentId;
        data.storms().add(s);
    }

    private static DisasterKind kind(StormType type) {
        return type == StormType.CYCLONE ? DisasterKind.TYPHOON : DisasterKind.valueOf(type.name());
    }

    /** Ages, moves and ends storms, updating the records in place. */
    private static void tickStorms(ServerLevel level, AtmosphereData data) {
        data.storms().removeIf(s -> {
            s.ageTicks++;
            s.intensity = s.curve();
            if (s.ageTicks >= s.lifetimeTicks) {
                data.setDirty();
                FrontApi.ended(level, kind(s.type), BlockPos.containing(s.x, level.getSeaLevel(), s.z));
                return true;
            }
            double[] v = velocity(level, data, s);
            s.x += v[0];
            s.z += v[1];
            return false;
        });
    }

    /**
     * Blocks per tick a storm moves: a chasing storm closes on the nearest player, a daughter
     * vortex keeps inside its parent's core, anything else drifts with the wind over its centre.
     */
    private static double[] velocity(ServerLevel level, AtmosphereData data, StormRecord s) {
        if (s.chasing) {
            ServerPlayer p = nearestPlayer(level, s.x, s.z);
            double d = p == null ? 0.0 : Math.hypot(p.getX() - s.x, p.getZ() - s.z);
            double speed = d < 4.0 ? 0.0 : (s.type.isVortex() ? 0.3 : 0.2) / d;
            return d < 4.0 ? new double[2] : new double[] {(p.getX() - s.x) * speed, (p.getZ() - s.z) * speed};
        }
        StormRecord parent = s.parentId != 0 ? data.storm(s.parentId) : null;
        if (parent != null) {
            double d = Math.hypot(parent.x - s.x, parent.z - s.z);
            if (d > parent.radius * 0.6) return new double[] {(parent.x - s.x) / d * 0.15, (parent.z - s.z) / d * 0.15};
        }
        // The wind at its centre from the four nearest cells, less its own swirl: its own winds flip at cell lines.
        int cs = data.cellSize();
        double fx = s.x / cs - 0.5, fz = s.z / cs - 0.5;
        int x0 = (int) Math.floor(fx), z0 = (int) Math.floor(fz);
        fx -= x0;
        fz -= z0;
        double[] v = new double[2];
        for (int i = 0; i < 4; i++) {
            AtmosCell c = data.getCell(x0 + i % 2, z0 + i / 2);
            if (c == null) return new double[] {0.03, 0.0};
            float[] own = AtmosphereSimulator.swirl(s, (c.cx + 0.5) * cs, (c.cz + 0.5) * cs, cs);
            double k = Math.abs(1 - i % 2 - fx) * Math.abs(1 - i / 2 - fz) * 0.01;
            v[0] += (c.windX - own[0]) * k;
            v[1] += (c.windZ - own[1]) * k;
        }
        return v;
    }

    @Nullable
    private static AtmosCell cellUnder(AtmosphereData data, double x, double z) {
        return data.getCell(Math.floorDiv((int) Math.floor(x), data.cellSize()), Math.floorDiv((int) Math.floor(z), data.cellSize()));
    }

    /** The horizontally nearest player within 4096 blocks; weather beyond that is left to die out. */
    @Nullable
    private static ServerPlayer nearestPlayer(ServerLevel level, double x, double z) {
        ServerPlayer best = null;
        double bd = 4096.0 * 4096.0;
        for (ServerPlayer p : level.players()) {
            double d = (p.getX() - x) * (p.getX() - x) + (p.getZ() - z) * (p.getZ() - z);
            if (d < bd) {
                bd = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * Keeps a marker over each storm within reach of a player, plus a funnel for a vortex record
     * and a dust wall for a haboob. They discard themselves when their storm ends.
     */
    private static void keepEntities(ServerLevel level, LevelAtmosphere state) {
        state.markers.values().removeIf(Entity::isRemoved);
        state.bodies.values().removeIf(Entity::isRemoved);
        for (StormRecord s : state.data.storms()) {
            ServerPlayer p = nearestPlayer(level, s.x, s.z);
            BlockPos column = BlockPos.containing(s.x, 0, s.z);
            if (p == null || Math.hypot(p.getX() - s.x, p.getZ() - s.z) > s.radius + 192.0 || !FrontLevels.loaded(level, column)) {
                continue;
            }
            if (!state.markers.containsKey(s.id)) {
                StormCellMarkerEntity m = FrontEntities.STORM_CELL_MARKER.get().create(level);
                if (m != null) {
                    m.setPos(s.x, Math.max(StormCellMarkerEntity.CLOUD_BASE, level.getSeaLevel() + 100), s.z);
                    m.bind(s);
                    level.addFreshEntity(m);
                    state.markers.put(s.id, m);
                }
            }
            if (state.bodies.containsKey(s.id) || !s.type.isVortex() && s.type != StormType.HABOOB) continue;
            Entity body = s.type == StormType.HABOOB ? FrontEntities.HABOOB.get().create(level) : FrontEntities.TORNADO.get().create(level);
            if (body instanceof HaboobEntity h) h.bind(s);
            else if (body instanceof TornadoEntity t) t.bind(s);
            else continue;
            body.setPos(s.x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, column.getX(), column.getZ()), s.z);
            level.addFreshEntity(body);
            state.bodies.put(s.id, body);
        }
    }
}
