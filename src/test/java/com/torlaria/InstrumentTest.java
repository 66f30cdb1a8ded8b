/*
 * Checks the weather instruments, the barometer block and insulated armour against the atmosphere
 * simulation around x 100000. One named player joins once for the whole class and leaves at the
 * end. cell() waits for a fresh simulation step and then pins the player's cell to 1000 hPa so
 * readings are predictable. use() puts a stack in the main hand, uses it and returns the player's
 * last message. Tests compare that text, item components or cold exposure with values derived from
 * the pinned cell.
 */
package com.torlaria;

import static org.junit.jupiter.api.Assertions.*;

import com.torlaria.atmosphere.*;
import com.torlaria.block.entity.InstrumentBlockEntity;
import com.torlaria.registry.*;
import net.minecraft.core.Direction;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

/** The weather instruments and insulated clothing, used at x = 100000. */
class InstrumentTest {

    private static ServerLevel level;
    private static ServerPlayer player;

    /**
     * Shared by all tests, so armour and held items set in one test stay on the player for later
     * ones.
     */
    @BeforeAll
    static void start() throws Exception {
        level = TestServer.get().overworld();
        player = new ServerPlayer(level.getServer(), level, "instruments");
        // The .5 offsets put the player in the middle of block (100000, 80, 16).
        player.setPos(100000.5, 80, 16.5);
        level.getServer().getPlayerList().placeNewPlayer(player);
    }

    @AfterAll
    static void stop() { level.getServer().getPlayerList().remove(player); }

    /**
     * The supplier always reports spare time for the tick.
     */
    private static void tick(int n) { while (n-- > 0) level.getServer().tickServer(() -> true); }

    // The player's cell at 1000 hPa, a step just run.
    private static AtmosCell cell() {
        var atmosphere = AtmosphereManager.get(level);
        // Waits until stepsCompleted changes, so the values set below are written after the newest
        // step rather than before it.
        for (int s = atmosphere.stepsCompleted(); atmosphere.stepsCompleted() == s; ) tick(1);
        var cell = AtmosphereManager.peekCell(level, player.blockPosition());
        // Equal current and previous pressure give no change, which the handheld test expects to
        // see as a steady arrow.
        cell.pressure = cell.prevPressure = 1000;
        return cell;
    }

    private static String use(ItemStack stack) {
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        stack.use(level, player, net.minecraft.world.InteractionHand.MAIN_HAND);
        return player.lastMessage.getString();
    }

    @Test
    void handheld() throws Exception {
        cell();
        var item = FrontItems.HANDHELD_BAROMETER.get();
        // The reading matches the pinned 1000 hPa.
        assertEquals("Pressure 1000.0 hPa →", use(new ItemStack(item)));
        // Using the barometer also puts the item on cooldown.
        assertTrue(player.getCooldowns().isOnCooldown(item));
    }

    @Test
    void instrumentBlock() throws Exception {
        cell();
        var block = FrontBlocks.BAROMETER_BLOCK.get();
        var pos = player.blockPosition().above();
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        tick(20);
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // After 20 ticks the block holds a single reading, equal to the pinned pressure.
        assertEquals("Now 1000.0 hPa; last 1 readings between 1000.0 and 1000.0", player.lastMessage.getString());
        // At 1000 hPa the block's comparator output is 8.
        assertEquals(8, ((InstrumentBlockEntity) level.getBlockEntity(pos)).comparatorSignal());
    }

    @Test
    void stormGlass() {
        var cell = cell();
        // The previous pressure is above the current one, a fall, which the storm glass must
        // record as trend -1.
        cell.prevPressure = 1001;
        var glass = new ItemStack(FrontItems.STORM_GLASS.get());
        player.getInventory().add(glass);
        tick(40);
        assertEquals(-1, glass.get(FrontDataComponents.PRESSURE_TREND.get()));
    }

    @Test
    void iceCore() {
        var cell = cell();
        cell.temperature = cell.baseTemperature + 2.5F;
        var core = new ItemStack(FrontItems.ICE_CORE_SAMPLE.get());
        assertEquals("Ice core recorded", use(core));
        // The first use records the sample; the second reports where it was taken (x 100000, z 16)
        // and the +2.5 set above.
        assertTrue(use(core).matches("Core from 100000, 16:.*\\+2\\.5°C since"));
    }

    @Test
    void insulatedClothing() {
        var bare = new ServerPlayer(level.getServer(), level, "bare");
        bare.setPos(player.position());
        level.getServer().getPlayerList().placeNewPlayer(bare);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(FrontItems.INSULATED_HOOD.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(FrontItems.INSULATED_COAT.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(FrontItems.INSULATED_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(FrontItems.INSULATED_BOOTS.get()));
        var cell = cell();
        // Resets the cell to -30 before each of the 1200 ticks, 30 times 40.
        for (int i = 0; i < 30 * 40; i++, tick(1)) cell.temperature = -30;
        float worn = player.getData(FrontAttachments.PLAYER_WEATHER).coldExposure();
        assertTrue(worn > 0 && worn < bare.getData(FrontAttachments.PLAYER_WEATHER).coldExposure());
        // Only the unarmoured player takes damage from the cold.
        assertTrue(bare.getHealth() < 20 && player.getHealth() == 20);
        level.getServer().getPlayerList().remove(bare);
    }
}
