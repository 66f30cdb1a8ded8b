package com.torlaria;

import com.torlaria.api.DisasterEndEvent;
import com.torlaria.api.DisasterGate;
import com.torlaria.api.DisasterKind;
import com.torlaria.api.DisasterScaling;
import com.torlaria.api.DisasterStartEvent;
import com.torlaria.api.FrontApi;
import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.AtmosphereSimulator;
import com.torlaria.atmosphere.PrecipType;
import com.torlaria.atmosphere.SeasonState;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.atmosphere.StormType;
import com.torlaria.atmosphere.Typhoon;
import com.torlaria.entity.AvalancheEntity;
import com.torlaria.entity.FireWhirlEntity;
import com.torlaria.entity.HaboobEntity;
import com.torlaria.entity.LavaBombEntity;
import com.torlaria.entity.StormCellMarkerEntity;
import com.torlaria.entity.TornadoEntity;
import com.torlaria.entity.TsunamiEntity;
import com.torlaria.item.JetpackItem;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontItems;
import com.torlaria.world.ApocalypseData;
import com.torlaria.world.ApocalypseManager;
import com.torlaria.world.AuroraState;
import com.torlaria.world.AvalancheManager;
import com.torlaria.world.EarthquakeManager;
import com.torlaria.world.JetpackHandler;
import com.torlaria.world.LightningManager;
import com.torlaria.world.MeteorManager;
import com.torlaria.world.Seismic;
import com.torlaria.world.TyphoonManager;
import com.torlaria.world.VolcanoData;
import com.torlaria.world.VolcanoManager;
import com.torlaria.world.WildfireManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Runtime checks for simulation behaviour. */
@PrefixGameTestTemplate(false)
public final class FrontGameTests {
    private FrontGameTests() {}

    /** How many ticks {@link #eachTick} covers. */
    private static final int HEADROOM = 3000;

    /** Run {@code action} on every one of the first {@link #HEADROOM} ticks of the test. */
    static void eachTick(GameTestHelper helper, Runnable action) {
        // One delayed task is queued per tick, all at once, so a call queues HEADROOM runnables.
        // Tick 0 is not covered.
        for (int t = 1; t <= HEADROOM; t++) helper.runAfterDelay(t, action);
    }

    public static void registerTests(RegisterGameTestsEvent event) {
        String namespaces = System.getProperty("neoforge.enabledGameTestNamespaces", "");
        // An empty property means every namespace is enabled. Otherwise the comma-separated
        // entries are compared exactly, so an entry with surrounding spaces does not match.
        if (!namespaces.isEmpty() && !Arrays.asList(namespaces.split(",")).contains("torlaria")) return;
        // Boolean.getBoolean is true only when the system property reads "true", ignoring case. In
        // that mode only the benchmark class is registered and none of these tests run.
        event.register(Boolean.getBoolean("torlaria.benchmark")
            ? FrontBenchmarkTests.class : FrontGameTests.class);
    }

    /** Kinds whose start events were seen on the event bus. */
    private static final List<DisasterKind> STARTED = new ArrayList<>();

    private static final List<DisasterKind> ENDED = new ArrayList<>();

    private static boolean listening;

    /** The kind to veto, set by the test while it expects a refusal. */
    private static DisasterKind cancelKind;

    private static void listen() {
        // Listeners are added to the global bus once per JVM. Without this guard, every run of the
        // test would add another pair, and each event would be recorded or vetoed more than once.
        if (listening) return;
        listening = true;
        NeoForge.EVENT_BUS.addListener((DisasterStartEvent e) -> {
            STARTED.add(e.getKind());
            // The veto lives in a static field, so it applies to every start event on the bus
            // until it is set back to null.
            if (e.getKind() == cancelKind) e.setCanceled(true);
        });
        NeoForge.EVENT_BUS.addListener((DisasterEndEvent e) -> ENDED.add(e.getKind()));
    }

    /** The public API surface, exercised the way an addon author would call it. */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "api", skyAccess = true)
    public static void api(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos at = sky(helper.absolutePos(new BlockPos(2, 0, 2)));
        listen();
        // The lists are static and outlive a single run, so they are emptied first. Events from
        // earlier tests would otherwise satisfy the checks below.
        STARTED.clear();
        ENDED.clear();

        DisasterGate noQuakes = (l, kind, pos) -> kind != DisasterKind.EARTHQUAKE;
        FrontApi.registerGate(noQuakes);
        // Gates are global. The finally block removes this one even when an assertion throws, so
        // it cannot block quakes in other tests.
        try {
            helper.assertFalse(FrontApi.allowed(level, DisasterKind.EARTHQUAKE, at), "gate should block earthquakes");
            helper.assertTrue(FrontApi.allowed(level, DisasterKind.TSUNAMI, at), "gate should allow tsunamis");
            // The gate must also stop natural starts, not only explicit triggers.
            helper.assertFalse(FrontApi.naturalStart(level, DisasterKind.EARTHQUAKE, at),
                "natural quake passed a closed gate");
            // This natural wildfire start is also what puts WILDFIRE into STARTED for the check
            // after the aurora trigger, so the order of these steps matters.
            helper.assertTrue(FrontApi.naturalStart(level, DisasterKind.WILDFIRE, at),
                "natural wildfire was refused");
        } finally {
            FrontApi.unregisterGate(noQuakes);
        }
        helper.assertTrue(FrontApi.allowed(level, DisasterKind.EARTHQUAKE, at), "gate was not removed");

        DisasterScaling doubled = new DisasterScaling() {
            @Override
            public float frequency(ServerLevel l, DisasterKind kind) { return 2.0F; }
            @Override
            public float strength(ServerLevel l, DisasterKind kind) {
                return kind == DisasterKind.METEOR ? 3.0F : 1.0F;
            }
        };
        FrontApi.registerScaling(doubled);
        // The finally block removes the scaling even on a failed assertion, so later tests see
        // unscaled values.
        try {
            helper.assertValueEqual(FrontApi.frequency(level, DisasterKind.AURORA), 2.0F, "frequency");
            helper.assertValueEqual(FrontApi.strength(level, DisasterKind.METEOR), 3.0F, "strength");
        } finally {
            FrontApi.unregisterScaling(doubled);
        }

        // A cancelled trigger must not run.
        cancelKind = DisasterKind.AURORA;
        helper.assertFalse(FrontApi.trigger(DisasterKind.AURORA, level, at, 1.0F), "cancelled trigger still ran");
        helper.assertFalse(AuroraState.forced(level), "cancelled aurora was forced");
        // Reset at once, or every later aurora start in the JVM would still be cancelled.
        cancelKind = null;
        // The vetoed start was recorded too, so only the next one may satisfy the check below.
        STARTED.remove(DisasterKind.AURORA);

        helper.assertTrue(FrontApi.trigger(DisasterKind.AURORA, level, at, 0.5F), "aurora trigger failed");
        helper.assertTrue(AuroraState.forced(level), "triggered aurora not forced");
        // Both the aurora and the natural wildfire must have sent start events.
        helper.assertTrue(STARTED.contains(DisasterKind.AURORA) && STARTED.contains(DisasterKind.WILDFIRE),
            "start events missing");
        AuroraState.force(level, 0);

        // Apocalypse control.
        FrontApi.stopApocalypse(level);
        FrontApi.globalApocalypse(level, 30);
        helper.assertTrue(FrontApi.apocalypseActive(level), "global apocalypse not active");
        ApocalypseData saved = ApocalypseManager.globalData(level);
        helper.assertTrue(saved.global() && !saved.permanent(), "global apocalypse not saved");
        FrontApi.permanentApocalypse(level);
        helper.assertTrue(ApocalypseManager.globalData(level).permanent(), "apocalypse not permanent");
        // Stop returns true here because a permanent apocalypse was running. Its end event is
        // checked next.
        helper.assertTrue(FrontApi.stopApocalypse(level), "stop failed");
        helper.assertFalse(FrontApi.apocalypseActive(level), "apocalypse still active");
        helper.assertTrue(ENDED.contains(DisasterKind.APOCALYPSE), "no end event");
        MeteorManager.forceShower(level, 0);
        helper.succeed();
    }

    /** The column of {@code p} at y 200. */
    private static BlockPos sky(BlockPos p) { return new BlockPos(p.getX(), 200, p.getZ()); }

    static void forceChunks(ServerLevel level, BlockPos from, BlockPos to, boolean on) {
        // The shift turns block coordinates into chunk coordinates. It floors negatives, so x -1
        // falls in chunk -1, not 0. Min and max let the two corners come in any order: x 17 and x
        // -5 give chunks -1 to 1.
        for (int cx = Math.min(from.getX(), to.getX()) >> 4; cx <= Math.max(from.getX(), to.getX()) >> 4; cx++)
            for (int cz = Math.min(from.getZ(), to.getZ()) >> 4; cz <= Math.max(from.getZ(), to.getZ()) >> 4; cz++)
                level.setChunkForced(cx, cz, on);
    }

    /**
     * Fire counts as open space, as a carved bowl may be burning.
     */
    private static boolean hollow(BlockState s) { return s.isAir() || s.is(BlockTags.FIRE); }

    /**
     * Fills a box of (2·radius+1)² columns, each depth+1 blocks deep. Radius 14 and depth 3 give
     * 29·29·4 = 3364 blocks. Flag 2 sends the change to clients without neighbour updates, so
     * nothing falls or spreads while the ground is laid.
     */
    private static void ground(ServerLevel level, BlockPos top, int radius, int depth, BlockState surface, BlockState under) {
        for (BlockPos p : BlockPos.betweenClosed(
                top.offset(-radius, -depth, -radius), top.offset(radius, 0, radius)))
            level.setBlock(p, p.getY() == top.getY() ? surface : under, Block.UPDATE_CLIENTS);
    }

    /** Wildfire actually spreads and turns grassland to dirt. */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "wildfire", skyAccess = true)
    public static void wildfire(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos top = sky(helper.absolutePos(new BlockPos(2, 0, 2)));
        ground(level, top, 14, 3, Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState());
        // Grass blades over every surface block, and a few small trees.
        for (BlockPos p : BlockPos.betweenClosed(top.offset(-14, 1, -14), top.offset(14, 1, 14)))
            level.setBlock(p, Blocks.SHORT_GRASS.defaultBlockState(), Block.UPDATE_CLIENTS);
        // Trees stand at x 4, 8 and 12 and z -8 to 8 in steps of 4, giving 15 trunks four logs
        // tall. The canopy spans trunk +3 to +5, and the air check keeps leaves from replacing
        // logs.
        for (int x = 4; x <= 12; x += 4) for (int z = -8; z <= 8; z += 4) {
            BlockPos trunk = top.offset(x, 1, z);
            for (int y = 0; y < 4; y++) level.setBlock(trunk.above(y), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (BlockPos l : BlockPos.betweenClosed(trunk.offset(-1, 3, -1), trunk.offset(1, 5, 1)))
                if (level.getBlockState(l).isAir())
                    level.setBlock(l, Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // A dry, hot field under a clear sky.
        for (BlockPos corner : new BlockPos[] {top, top.offset(-14, 0, -14), top.offset(14, 0, 14),
                top.offset(-14, 0, 14), top.offset(14, 0, -14)}) {
            // peekCell returns null for a cell that has not been sampled, and such a point is
            // skipped. The centre and four corners are set because the 29-block field may span
            // several cells.
            AtmosCell cell = AtmosphereManager.peekCell(level, corner);
            if (cell != null) {
                cell.humidity = 12.0F;
                cell.temperature = 32.0F;
                cell.precip = PrecipType.NONE;
                cell.precipIntensity = 0.0F;
            }
        }
        helper.assertTrue(WildfireManager.ignite(level, top), "the grassland should catch");
        // Scorching comes from the spread, so the test completes only once enough columns have burned.
        helper.succeedWhen(() -> {
            int scorched = 0;
            for (BlockPos p : BlockPos.betweenClosed(top.offset(-14, 0, -14), top.offset(14, 0, 14))) {
                BlockState s = level.getBlockState(p);
                // The box is only the surface layer, where every block was laid as grass. Any dirt
                // or coarse dirt found there therefore came from the fire. The layer has 29·29 =
                // 841 columns, and 25 must have burned.
                if (s.is(Blocks.COARSE_DIRT) || s.is(Blocks.DIRT)) scorched++;
            }
            if (scorched < 25) throw new GameTestAssertException(
                "the fire has scorched " + scorched + " columns so far");
            Front.LOGGER.info("Front gametest: wildfire scorched {} columns of grassland", scorched);
        });
    }

    /** An avalanche actually slides down a slope, strips snow, and buries what is below. */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "avalanche", skyAccess = true)
    public static void avalanche(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos foot = sky(helper.absolutePos(new BlockPos(2, 0, 2)));
        // A snow-capped stone slope rising one block per step towards -x.
        int length = 28, width = 7;
        // Step s is a full column from y -2 up to y s, with snow on top, 15 blocks wide in z. Step
        // 28 is the summit, 28 blocks above the foot.
        for (int step = 0; step <= length; step++) for (int dz = -width; dz <= width; dz++)
            for (int y = -2; y <= step; y++) {
                BlockPos p = foot.offset(-step, y, dz);
                level.setBlock(p, y == step ? Blocks.SNOW_BLOCK.defaultBlockState()
                    : Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        // The valley floor it empties into.
        ground(level, foot.offset(14, 0, 0), 14, 2,
            Blocks.STONE.defaultBlockState(), Blocks.STONE.defaultBlockState());
        // Keep everything between the slope and the valley loaded while the avalanche runs.
        forceChunks(level, foot.offset(-length - 8, 0, -16), foot.offset(40, 0, 16), true);

        // Step 27's snow sits at y 27, so this point is just above it and the slide is released
        // from below the summit.
        BlockPos release = foot.offset(-length + 1, length, 0);
        AvalancheEntity slide = AvalancheManager.release(level,
            new AvalancheManager.Release(release.above(), 1.0, 0.0), 0.3F);
        helper.assertTrue(slide != null, "the avalanche could not be released");

        helper.succeedWhen(() -> {
            // succeedWhen reruns the lambda every tick until it stops throwing, so each throw here
            // means "not yet" rather than a failure.
            if (slide.isAlive()) throw new GameTestAssertException(
                "still sliding at " + slide.blockPosition().toShortString()
                    + " (released at " + release.toShortString() + ", foot " + foot.toShortString()
                    + ", age " + slide.tickCount + ", speed "
                    + String.format(Locale.ROOT, "%.2f", slide.slideSpeed())
                    + ", heading " + Math.round(slide.heading()) + ")");
            int stripped = 0;
            // Only the upper half of the slope, steps 14 to 28, is checked: 5 of these 15 steps
            // must have lost their snow.
            for (int step = length / 2; step <= length; step++)
                if (!level.getBlockState(foot.offset(-step, step, 0)).is(Blocks.SNOW_BLOCK)) stripped++;
            int piled = 0;
            for (BlockPos p : BlockPos.betweenClosed(foot.offset(0, 1, -12), foot.offset(28, 6, 12)))
                if (level.getBlockState(p).is(BlockTags.SNOW)) piled++;
            if (stripped < 5 || piled < 10)
                throw new GameTestAssertException(
                    "slope stripped " + stripped + ", snow piled below " + piled);
            Front.LOGGER.info("Front gametest: avalanche stripped {} steps of the slope and piled"
                + " {} snow blocks below", stripped, piled);
            // Chunks are released in the lambda's passing run, the only run that gets past every
            // check.
            forceChunks(level, foot.offset(-length - 8, 0, -16), foot.offset(40, 0, 16), false);
        });
    }

    /** A typhoon blows, has a calm eye, and carries things. */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "default", skyAccess = true)
    public static void typhoon(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos origin = helper.absolutePos(new BlockPos(2, 1, 2));
        player.moveTo(origin.getX() + 0.5, origin.getY(), origin.getZ() + 0.5, 0.0F, 0.0F);

        // Spawn a strong storm beside the player and stand them in the wall, not the eye. Both
        // are offsets from the eye radius, so the test holds at any eye radius.
        float eye = Typhoon.eyeRadius(5);
        // The storm centre is 1.3 eye radii west of the player, so the player stands in the wall.
        // The asserts below sample the wind at 0.4 and 1.3 eye radii from the same centre.
        StormRecord betty = TyphoonManager.spawn(level, player.position().add(-eye * 1.3, 0.0, 0.0), 5, "Betty");
        helper.assertTrue(betty.category() == 5 && betty.displayName().equals("Betty"),
            "expected category 5 Betty, got category " + betty.category() + " " + betty.displayName());
        // A calm core ringed by a wall of full-force wind.
        helper.assertTrue(Typhoon.windAt(5, eye * 0.4, betty.radius) < 0.1F,
            "the eye should be calm");
        helper.assertTrue(Typhoon.windAt(5, eye * 1.3, betty.radius) == 1.0F,
            "the eyewall should blow at full force");

        // A stick in the eyewall must be pushed along by the wind.
        ItemEntity loose = new ItemEntity(level, origin.getX() + 1.5, origin.getY(), origin.getZ() + 0.5,
            new ItemStack(Items.STICK));
        // Stops the mock player from collecting the stick, which would end the distance
        // measurement.
        loose.setNeverPickUp();
        level.addFreshEntity(loose);
        Vec3 start = loose.position();

        helper.succeedWhen(() -> {
            // Only horizontal travel counts, so a stick that merely falls does not pass.
            double moved = loose.position().subtract(start).horizontalDistance();
            if (moved < 1.0) throw new GameTestAssertException(
                "the wind has moved the stick only " + String.format(Locale.ROOT, "%.2f", moved));
            // Run the debug inspector with the storm in place.
            level.getServer().getCommands().performPrefixedCommand(
                level.getServer().createCommandSourceStack(), "front debug");
            Front.LOGGER.info("Front gametest: category {} typhoon {} blew a stick {} blocks across the "
                + "eyewall", betty.category(), betty.displayName(),
                String.format(Locale.ROOT, "%.1f", moved));
            // Storms live in shared atmosphere data, so Betty is removed before another test in
            // the level can see her.
            AtmosphereManager.data(level).storms().remove(betty);
        });
    }

    /** The volcano actually builds, and actually erupts. */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "volcano", skyAccess = true)
    public static void volcano(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        player.moveTo(origin.getX() + 0.5, origin.getY() + 1.0, origin.getZ() + 0.5, 0.0F, 0.0F);

        // Build one at the player's feet.
        VolcanoManager.build(level, origin);

        // Erupt once the lava lake is in place, then watch for bombs and flowing lava.
        boolean[] erupted = {false};
        int[] coolingAtEruption = {0};
        helper.succeedWhen(() -> {
            // Returns null until the build has registered a volcano within 16 blocks. The reruns
            // simply wait.
            VolcanoData.Volcano v = VolcanoManager.nearest(level, player.position(), 16.0);
            if (v == null) throw new GameTestAssertException("volcano still being built");

            // The vent holds a lava lake.
            BlockPos lake = new BlockPos(v.centre.getX(), v.lakeY(), v.centre.getZ());
            if (!level.getBlockState(lake).is(Blocks.LAVA)) throw new GameTestAssertException(
                "no lava lake at " + lake.toShortString());

            if (!erupted[0]) {
                // Cooling entries from before the eruption are counted once, so only lava laid by
                // this eruption counts towards the three.
                coolingAtEruption[0] = VolcanoManager.data(level).cooling().size();
                VolcanoManager.erupt(level, v, null);
                erupted[0] = true;
            }
            // Lava bombs anywhere around the lake.
            int bombs = level.getEntitiesOfClass(LavaBombEntity.class, new AABB(lake).inflate(200.0)).size();
            // Lava blocks laid since the eruption began.
            int lava = VolcanoManager.data(level).cooling().size() - coolingAtEruption[0];
            if (bombs == 0 || lava < 3) throw new GameTestAssertException(
                "eruption under way: " + bombs + " bombs in the air, " + lava + " lava blocks laid");

            Front.LOGGER.info("Front gametest: volcano built with its lake at y {}, rim y {}; erupting with"
                + " {} lava bombs aloft and {} lava blocks flowing", v.lakeY(), v.rimY(), bombs, lava);
        });
    }

    /** An earthquake opens a fissure around the epicentre. */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "earthquake", skyAccess = true)
    public static void earthquake(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        player.moveTo(origin.getX() + 0.5, origin.getY() + 1.0, origin.getZ() + 0.5, 0.0F, 0.0F);

        float magnitude = 6.5F;
        // The shaking is strong at the epicentre mid-rupture, and takes time to travel outward.
        helper.assertTrue(Seismic.local(magnitude, 0.0, Seismic.duration(magnitude) * 0.5) > 0.5F,
            "a magnitude 6.5 quake should shake its epicentre hard");
        // Exactly zero: at 1.0 into the quake the shaking has not yet reached 50 blocks out.
        helper.assertTrue(Seismic.local(magnitude, 50.0, 1.0) == 0.0F,
            "the shaking should take time to travel 50 blocks");

        // Snapshot the surface, then rupture the ground there.
        int span = 48;
        // Span 48 gives a 97×97 grid. Offsets are shifted by span, so dx -48 maps to index 0.
        int[][] before = new int[span * 2 + 1][span * 2 + 1];
        for (int dx = -span; dx <= span; dx++) for (int dz = -span; dz <= span; dz++)
            before[dx + span][dz + span] = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.getX() + dx, origin.getZ() + dz);

        EarthquakeManager.start(level, origin, magnitude, false);

        helper.succeedWhen(() -> {
            // The surface must have dropped somewhere across the span: the fissure opened.
            int lowered = 0;
            for (int dx = -span; dx <= span; dx++) for (int dz = -span; dz <= span; dz++) {
                int now = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.getX() + dx, origin.getZ() + dz);
                // Only columns that dropped count. Ground pushed up by the quake is ignored.
                if (now < before[dx + span][dz + span]) lowered++;
            }
            if (lowered < 5) throw new GameTestAssertException(
                "fissure has opened " + lowered + " columns so far");
            Front.LOGGER.info("Front gametest: magnitude {} earthquake opened a fissure across {} columns",
                magnitude, lowered);
        });
    }

    /**
     * The meteor strike carves a crater and leaves the meteorite behind, and the meteoric
     * jetpack spends fuel while thrusting and takes a lightning feed.
     */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "meteor_and_jetpack", skyAccess = true)
    public static void meteorAndJetpack(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);

        // A strike point away from the origin, with ground to carve.
        BlockPos centre = sky(origin.offset(24, 0, 24));
        ground(level, centre, 12, 8, Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState());
        int radius = 4;

        BlockState before = level.getBlockState(centre);
        MeteorManager.impact(level, centre, radius);

        // A survival player wearing the jetpack.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.moveTo(origin.getX() + 0.5, origin.getY() + 1.0, origin.getZ() + 0.5, 0.0F, 0.0F);
        // The game mode is set explicitly, so the fuel checks do not rest on the mock player's
        // default mode.
        player.setGameMode(GameType.SURVIVAL);

        ItemStack pack = new ItemStack(FrontItems.METEORIC_JETPACK.get());
        player.setItemSlot(EquipmentSlot.CHEST, pack);

        int full = JetpackItem.fuel(player.getItemBySlot(EquipmentSlot.CHEST));
        helper.assertTrue(full == JetpackItem.maxFuel(),
            "a new jetpack should be full, was " + full);

        // Thrust burns fuel, once per tick.
        JetpackHandler.setThrusting(player, true);
        // JetpackHandler.tick is called directly ten times, so exactly ten fuel must go.
        for (int i = 0; i < 10; i++) JetpackHandler.tick(player);
        int burned = JetpackItem.fuel(player.getItemBySlot(EquipmentSlot.CHEST));
        helper.assertTrue(burned == full - 10, "ten ticks of thrust should burn ten fuel, left " + burned);

        // Lightning near the player refills it.
        JetpackHandler.setThrusting(player, false);
        JetpackHandler.lightningNear(level, player.position());
        int refilled = JetpackItem.fuel(player.getItemBySlot(EquipmentSlot.CHEST));
        helper.assertTrue(refilled == JetpackItem.maxFuel(),
            "lightning should refill the jetpack, left " + refilled);

        // The crater must hold the meteorite and be open above the strike point and at the rim.
        helper.succeedWhen(() -> {
            // With radius 4 this is 4·0.55 = 2.2, rounded to 2 blocks below the strike. It is only
            // logged.
            int floor = centre.getY() - (int) Math.round(radius * 0.55);
            // Look for the meteorite anywhere in the dish below the strike point, not only at the centre column.
            boolean meteorite = false;
            // The search box is 5×5 columns around the strike, from four blocks below it to one
            // above.
            for (BlockPos p : BlockPos.betweenClosed(centre.offset(-2, -radius, -2), centre.offset(2, 1, 2)))
                if (level.getBlockState(p).is(FrontBlocks.METEORITE.get())) { meteorite = true; break; }
            if (!meteorite) throw new GameTestAssertException(
                "no meteorite in the crater yet; at the strike point "
                    + level.getBlockState(centre).getBlock().getName().getString() + " over "
                    + level.getBlockState(centre.below()).getBlock().getName().getString() + " and "
                    + level.getBlockState(centre.below(2)).getBlock().getName().getString()
                    + ", strike was " + centre.toShortString() + ", chunk loaded " + level.hasChunkAt(centre));
            // The crater bowl is open: air or fire directly above the strike and level with it, on the rim.
            boolean hollow = hollow(level.getBlockState(centre.above()))
                && hollow(level.getBlockState(centre.offset(radius - 1, 0, 0)));
            if (!hollow) throw new GameTestAssertException(
                "the crater bowl was not carved: above centre "
                    + level.getBlockState(centre.above()).getBlock().getName().getString()
                    + ", rim side " + level.getBlockState(centre.offset(radius - 1, 0, 0)).getBlock().getName().getString()
                    + ", centre " + centre.toShortString());
            Front.LOGGER.info("Front gametest: meteor crater carved at {} (was {}), floor y {},"
                + " hot meteorite placed; jetpack fuel {} -> {} -> {}",
                centre.toShortString(), before.getBlock().getName().getString(), floor,
                full, burned, refilled);
        });
    }

    /**
     * The diurnal cycle is driven by the atmosphere, and its daily range is set by climate: a
     * desert swings widely, a sea a few degrees, cloud mutes the swing, and wind keeps nights
     * milder. No world state is seeded; only the cells passed to
     * {@link AtmosphereSimulator#diurnal} and the neutral season are used.
     */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "default", skyAccess = true)
    public static void diurnalCycle(GameTestHelper helper) {
        SeasonState season = SeasonState.NEUTRAL;
        double afternoon = 0.29;
        double predawn = 0.79;

        AtmosCell desert = new AtmosCell(0, 0);
        desert.arid = true;
        desert.humidity = 15.0F;
        double dayDesert = AtmosphereSimulator.diurnal(afternoon, desert, season);
        double nightDesert = AtmosphereSimulator.diurnal(predawn, desert, season);

        // The same desert under heavy cloud.
        AtmosCell cloudy = desert.copy();
        cloudy.cloudCover = 90.0F;

        // The same desert with wind.
        AtmosCell windy = desert.copy();
        windy.windX = 15.0F;

        // The sea: a far smaller range.
        AtmosCell sea = new AtmosCell(1, 0);
        sea.waterFraction = 1.0F;
        sea.ocean = true;
        sea.humidity = 85.0F;
        double seaRange = AtmosphereSimulator.diurnal(afternoon, sea, season)
            - AtmosphereSimulator.diurnal(predawn, sea, season);

        String summary = String.format(Locale.ROOT,
            "desert %+.1f / %+.1f, cloudy %+.1f / %+.1f, windy night %+.1f, sea range %.1f",
            dayDesert,
            nightDesert,
            AtmosphereSimulator.diurnal(afternoon, cloudy, season),
            AtmosphereSimulator.diurnal(predawn, cloudy, season),
            AtmosphereSimulator.diurnal(predawn, windy, season),
            seaRange);

        // A dry land cell swings more than fifteen degrees between night and afternoon.
        helper.assertTrue(dayDesert - nightDesert > 15.0, "desert day-night range too small: " + summary);
        // Cloud mutes the daytime heating.
        helper.assertTrue(AtmosphereSimulator.diurnal(afternoon, cloudy, season) < dayDesert * 0.5,
            "cloud should cut daytime heating: " + summary);
        // Cloud holds warmth in at night.
        helper.assertTrue(AtmosphereSimulator.diurnal(predawn, cloudy, season) > nightDesert * 0.5,
            "cloud should hold warmth at night: " + summary);
        // Wind keeps the night milder than a still one.
        helper.assertTrue(AtmosphereSimulator.diurnal(predawn, windy, season) > nightDesert,
            "wind should keep nights milder: " + summary);
        // The sea barely swings.
        helper.assertTrue(seaRange < 5.0, "the sea should barely change: " + summary);

        Front.LOGGER.info("Front gametest: diurnal cycle {}", summary);
        helper.succeed();
    }

    /**
     * A tsunami rolls out, a haboob wall forms, a tornado reaches EF5, a waterspout forms, a fire
     * whirl stays alive, and a forced aurora reaches full activity.
     */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "default", skyAccess = true)
    public static void phenomena(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        player.moveTo(origin.getX() + 0.5, origin.getY() + 1.0, origin.getZ() + 0.5, 0.0F, 0.0F);

        AtmosphereData data = AtmosphereManager.get(level).data();
        // Storm radii are cells times cell size, in blocks. The haboob below instead takes a fixed
        // 20.
        int size = data.cellSize();

        StormRecord parent = new StormRecord(data.allocateId(), StormType.SUPERCELL,
            origin.getX(), origin.getZ(), 1.0F,
            StormType.SUPERCELL.baseLifetimeTicks() * 4,
            StormType.SUPERCELL.radiusCells() * size);
        // Lifetimes are four times the base, and every storm starts a fifth of the way in.
        // Intensity is taken from curve() at that age rather than left as constructed.
        parent.ageTicks = parent.lifetimeTicks / 5;
        parent.intensity = parent.curve();

        // Daughter vortices of the supercell.
        StormRecord tornado = new StormRecord(data.allocateId(), StormType.TORNADO,
            origin.getX() + 40, origin.getZ(), 1.0F,
            StormType.TORNADO.baseLifetimeTicks() * 4,
            StormType.TORNADO.radiusCells() * size);
        // Links the tornado to the supercell as a daughter vortex. The waterspout is linked the
        // same way below.
        tornado.parentId = parent.id;

        StormRecord spout = new StormRecord(data.allocateId(), StormType.WATERSPOUT,
            origin.getX() - 40, origin.getZ(), 0.8F,
            StormType.WATERSPOUT.baseLifetimeTicks() * 4,
            StormType.WATERSPOUT.radiusCells() * size);
        spout.parentId = parent.id;

        StormRecord haboob = new StormRecord(data.allocateId(), StormType.HABOOB,
            origin.getX(), origin.getZ(), 0.9F,
            StormType.HABOOB.baseLifetimeTicks() * 4, 20.0F);

        for (StormRecord r : new StormRecord[] {tornado, spout, haboob}) {
            r.ageTicks = r.lifetimeTicks / 5;
            r.intensity = r.curve();
        }
        data.storms().add(parent);
        data.storms().add(tornado);
        data.storms().add(spout);
        data.storms().add(haboob);

        TsunamiEntity wave = FrontEntities.TSUNAMI.get().create(level);
        helper.assertTrue(wave != null, "tsunami entity could not be created");
        // The wave starts at sea level at the origin column.
        wave.setPos(origin.getX() + 0.5, level.getSeaLevel(), origin.getZ() + 0.5);
        wave.setup(1.0, 0.0, 6.0F);
        level.addFreshEntity(wave);
        double startX = wave.getX();
        int[] furthestPhase = {0};

        FireWhirlEntity whirl = LightningManager.spawnFireWhirl(level, origin.above(), 0.8F);
        helper.assertTrue(whirl != null, "fire whirl could not be created");

        AuroraState.force(level, 1200);
        helper.assertTrue(AuroraState.activity(level) == 1.0F, "forced aurora activity should be full");

        helper.succeedWhen(() -> {
            // Track the furthest phase the wave has reached while alive.
            if (wave.isAlive()) {
                // The phase is only read while the wave is alive. The highest value seen is kept,
                // so a wave that has since died still counts.
                furthestPhase[0] = Math.max(furthestPhase[0], wave.phase());
            }
            // Vortices, walls and markers are searched 160 blocks out horizontally and 200
            // vertically from the origin.
            var area = new AABB(origin).inflate(160.0, 200.0, 160.0);
            List<TornadoEntity> vortices =
                level.getEntitiesOfClass(TornadoEntity.class,
                    area);
            boolean ef5 = vortices.stream().anyMatch(t ->
                t.stormId() == tornado.id && t.rating() == 5 && !t.isWaterspout());
            boolean waterspout = vortices.stream().anyMatch(t ->
                t.stormId() == spout.id && t.isWaterspout());
            boolean wall = !level.getEntitiesOfClass(HaboobEntity.class, area,
                h -> h.stormId() == haboob.id).isEmpty();
            if (!ef5 || !waterspout || !wall) {
                throw new GameTestAssertException(
                    "waiting for phenomena: ef5=" + ef5 + " waterspout=" + waterspout
                        + " haboob=" + wall);
            }
            // The wave must have advanced a phase and either died or moved at least 8 blocks.
            if (furthestPhase[0] < 1 || (wave.isAlive() && Math.abs(wave.getX() - startX) < 8.0)) {
                throw new GameTestAssertException(
                    "tsunami still building, phase " + furthestPhase[0]);
            }
            if (!whirl.isAlive()) {
                throw new GameTestAssertException("fire whirl died early");
            }
            Front.LOGGER.info("Front gametest: EF5 tornado, waterspout, haboob wall, tsunami (phase"
                + " {}), fire whirl and aurora all verified", furthestPhase[0]);

            // The whirl is removed and the aurora turned off on the passing run, so neither
            // carries into the next test.
            whirl.discard();
            AuroraState.force(level, 0);
        });
    }

    /**
     * The live simulation advances, and an active storm shows up as a marker entity plus a
     * debug reading.
     */
    @GameTest(templateNamespace = "torlaria", template = "gametest/empty", timeoutTicks = 1200, batch = "default", skyAccess = true)
    public static void liveSimulation(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        player.moveTo(origin.getX() + 0.5, origin.getY() + 1.0, origin.getZ() + 0.5, 0.0F, 0.0F);

        AtmosphereManager.LevelAtmosphere state = AtmosphereManager.get(level);
        // Taken before the storm is added. Requiring two more steps means at least one step fully
        // follows the storm's arrival.
        int startSteps = state.stepsCompleted();

        // A thunderstorm at the player, so the inspector has something to show.
        AtmosphereData data = state.data();
        StormRecord storm = new StormRecord(data.allocateId(), StormType.THUNDERSTORM, origin.getX(),
            origin.getZ(), 0.9F, StormType.THUNDERSTORM.baseLifetimeTicks() * 4,
            StormType.THUNDERSTORM.radiusCells() * data.cellSize());
        storm.ageTicks = storm.lifetimeTicks / 5;
        storm.intensity = storm.curve();
        data.storms().add(storm);

        helper.succeedWhen(() -> {
            if (state.stepsCompleted() < startSteps + 2) {
                throw new GameTestAssertException(
                    "waiting for simulation steps, completed " + state.stepsCompleted());
            }
            // The marker search extends 64 blocks past the storm radius and 400 blocks vertically.
            var area = new AABB(origin)
                .inflate(storm.radius + 64.0, 400.0, storm.radius + 64.0);
            // Checked before the marker, so a lost record is reported as such rather than as a
            // marker that never spawned.
            if (data.storm(storm.id) == null) {
                throw new GameTestAssertException(
                    "storm record was lost while a step was pending");
            }
            boolean marker = !level.getEntitiesOfClass(StormCellMarkerEntity.class, area,
                m -> m.stormId() == storm.id).isEmpty();
            if (!marker) {
                throw new GameTestAssertException("storm marker not spawned yet");
            }
            // The player's cell is sampled, so the inspector can read it.
            if (AtmosphereManager.peekCell(level, player.blockPosition()) == null) {
                throw new GameTestAssertException("player cell not seeded");
            }
            level.getServer().getCommands().performPrefixedCommand(
                level.getServer().createCommandSourceStack(), "front debug");
            Front.LOGGER.info("Front gametest: {} steps applied, last step {} ms over {} active cells,"
                + " {} fronts, {} storms", state.stepsCompleted() - startSteps,
                String.format(Locale.ROOT, "%.3f", state.lastStepMillis()),
                state.lastActiveCells(), data.fronts().size(), data.storms().size());
        });
    }
}
