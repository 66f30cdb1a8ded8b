/*
 * Drives the weather station core, radar console and atmosphere sync on the shared test server as
 * the running client's server player. The static level and player are set once, and each test
 * moves the player to its own z (0, 1000, 3000) so placed blocks and sampled cells stay apart.
 * Waits call runTick directly in capped loops, so a stuck feature fails an assertion rather than
 * hanging.
 */
package com.torlaria;

import static net.minecraft.network.chat.Component.translatable;
import static org.junit.jupiter.api.Assertions.*;

import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.block.entity.WeatherStationCoreBlockEntity;
import com.torlaria.client.ClientWeatherState;
import com.torlaria.menu.RadarConsoleMenu;
import com.torlaria.network.PrintForecastPayload;
import com.torlaria.registry.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

/** Station, radar and weather sync at x 200000, as the client's player. */
class StationTest {

    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        level = TestServer.get().overworld();
        player = Minecraft.getInstance().serverPlayer();
    }

    @Test
    void stationForecastsAndPrints() throws Exception {
        var pos = new BlockPos(200001, 64, 0);
        player.setPos(200000, 64, 0);
        // The barometer is the only instrument placed, so the expected confidence below is 0.2 + 1
        // × 0.16 = 0.36.
        level.setBlock(pos.above(), FrontBlocks.BAROMETER_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        var state = FrontBlocks.WEATHER_STATION_CORE.get().defaultBlockState();
        level.setBlock(pos, state, Block.UPDATE_ALL);
        state.useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        var be = (WeatherStationCoreBlockEntity) level.getBlockEntity(pos);
        // Ticks until the core has a forecast, giving up after 9999 ticks.
        for (int i = 0; i < 9999 && be.forecast().isEmpty(); i++) player.server.runTick();
        assertEquals(0.36, be.forecast().confidence(), 1e-4); // 0.2 + 0.16 per type
        // With no paper in the inventory, the only result may be the refusal message; one tick
        // lets the server handle the payload.
        PacketDistributor.sendToServer(new PrintForecastPayload(pos));
        player.server.runTick();
        assertEquals("Needs paper to print", player.lastMessage.getString());
        var inv = player.getInventory();
        var paper = new ItemStack(Items.PAPER);
        inv.add(paper);
        int slot = inv.findSlotMatchingItem(paper);
        PacketDistributor.sendToServer(new PrintForecastPayload(pos));
        player.server.runTick();
        assertEquals(be.forecast(), inv.getItem(slot).get(FrontDataComponents.FORECAST.get()));
    }

    @Test
    void radarSweepsThroughDish() throws Exception {
        var pos = new BlockPos(200001, 64, 1000);
        player.setPos(200000, 64, 1000);
        var state = FrontBlocks.RADAR_CONSOLE.get().defaultBlockState();
        level.setBlock(pos, state, Block.UPDATE_ALL);
        state.useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // The menu is read from the client-side player, so the dish flag is checked as the client
        // sees it.
        var menu = (RadarConsoleMenu) Minecraft.getInstance().player.containerMenu;
        assertFalse(menu.dishConnected()); // "no dish"
        level.setBlock(pos.above(), FrontBlocks.RADAR_DISH.get().defaultBlockState(), Block.UPDATE_ALL);
        // A fixed 41 ticks, after which the menu that is already open must report the dish.
        for (int i = 0; i < 41; i++) player.server.runTick();
        assertTrue(menu.dishConnected());
    }

    @Test
    void screenStringsShowNumbers() {
        // Each key is formatted with arguments 6 and 7 and must show the 6; the key doubles as the
        // failure message.
        for (String k : new String[] {"screen.cloud_cover", "screen.instruments", "screen.forecast", "radar.fronts_storms"})
            assertTrue(translatable("torlaria." + k, 6, 7).getString().contains("6"), k);
    }

    @Test
    void stepSendsPlayersCell() {
        player.setPos(200000, 64, 3000);
        var atmosphere = AtmosphereManager.get(level);
        // n is read once when the loop starts; ticking stops when one more atmosphere step has
        // completed, or after 300 ticks.
        for (int i = 0, n = atmosphere.stepsCompleted(); i < 300 && atmosphere.stepsCompleted() == n; i++) player.server.runTick();
        var cell = AtmosphereManager.peekCell(level, player.blockPosition());
        var seen = ClientWeatherState.current();
        // Joined so that one failure shows both values.
        assertEquals(cell.cz + " " + cell.pressure, seen.cz() + " " + seen.pressure());
    }
}
