/*
 * Runs disasters on the shared test server far out at x 400000. Before each test the player is
 * fetched again and moved back to the same spot. tick advances the server by whole ticks so that
 * storms and timers progress. Tests start disasters through FrontApi or TyphoonManager, then check
 * the storm list from AtmosphereManager or the DisasterEndEvent posts.
 */
package com.torlaria;

import static org.junit.jupiter.api.Assertions.*;

import com.torlaria.api.*;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.world.TyphoonManager;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;

/** Storms at x 400000, a typhoon over flowers, and the end of forced showers, auroras and the apocalypse. */
class DisasterTest {

    static ServerLevel level;
    static ServerPlayer player;

    /**
     * Runs before every test, so the player moved by cat3TyphoonTearsGlass starts the next test
     * back at (400000, 80, 0).
     */
    @BeforeEach
    void start() throws Exception {
        level = TestServer.get().overworld();
        player = Minecraft.getInstance().serverPlayer();
        player.setPos(400000, 80, 0);
    }

    private static void tick(int n) { while (n-- > 0) player.server.runTick(); }

    @Test
    void stormLeavesCellCorner() {
        var storms = AtmosphereManager.data(level).storms();
        FrontApi.trigger(DisasterKind.THUNDERSTORM, level, new BlockPos(400000, 0, 0), 1);
        // Takes the last entry in the list as the storm just triggered.
        var s = storms.get(storms.size() - 1);
        tick(3000);
        // Passes once the storm has drifted more than 4 units from its starting point (400000, 0).
        assertTrue(Math.hypot(s.x - 400000, s.z) > 4);
    }

    @Test
    void tornadoWithEightStormsUp() {
        var data = AtmosphereManager.data(level);
        // Ids handed out from here on belong to storms made in this test, so a parentId at or
        // above first marks a storm born from one of them.
        int first = data.nextId();
        for (int i = 1; i < 9; i++) FrontApi.trigger(DisasterKind.SUPERCELL, level, new BlockPos(400000 + i * 1000, 0, 0), 1);
        // Ticks one at a time for up to 3000 ticks and stops as soon as such a child storm exists.
        for (int i = 0; i < 3000 && data.storms().stream().noneMatch(s -> s.parentId >= first); i++) tick(1);
        assertTrue(data.storms().stream().anyMatch(s -> s.parentId >= first));
    }

    @Test
    void cat3TyphoonTearsGlass() {
        player.setPos(400000, 64, 9000);
        // The player stands in the eyewall.
        var storm = TyphoonManager.spawn(level, player.position().add(-27, 0, 0), 3, "");
        // A 17 by 17 sheet of glass at y 64 centred on the player at (400000, 9000), 289 blocks in
        // all.
        var field = BlockPos.betweenClosed(new BlockPos(399992, 64, 8992), new BlockPos(400008, 64, 9008));
        field.forEach(f -> level.setBlock(f, Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL));
        tick(100);
        // Drops the typhoon from the storm list before the blocks are counted.
        AtmosphereManager.data(level).storms().remove(storm);
        int torn = 0;
        for (var f : field) if (level.getBlockState(f).isAir()) torn++;
        assertTrue(torn > 0);
    }

    @Test
    void forcedShowerAndAuroraEnd() {
        var ended = new ArrayList<DisasterKind>();
        // Collects ended kinds in the order the events are posted.
        NeoForge.EVENT_BUS.addListener((DisasterEndEvent e) -> ended.add(e.getKind()));
        FrontApi.globalApocalypse(level, 30);
        FrontApi.stopApocalypse(level);
        // The forced meteor shower must end before the apocalypse itself.
        assertEquals(List.of(DisasterKind.METEOR_SHOWER, DisasterKind.APOCALYPSE), ended);
        ended.clear();
        FrontApi.trigger(DisasterKind.METEOR_SHOWER, level, BlockPos.ZERO, 0);
        FrontApi.trigger(DisasterKind.AURORA, level, BlockPos.ZERO, 0);
        // One tick past 1200; containsAll ignores order and extra entries.
        tick(1201);
        assertTrue(ended.containsAll(List.of(DisasterKind.METEOR_SHOWER, DisasterKind.AURORA)));
    }
}
