/*
 * Builds a ring of portal frames near x 300000 on the shared server and drives it with fresh
 * ServerPlayers, which are added to the player list and removed at the end of each test. Travel is
 * checked by clicking an incomplete ring and then a complete one, and then by dropping the player
 * below the Upper Air floor. Debug output is captured by a command source that collects success
 * messages.
 */
package com.torlaria;

import static org.junit.jupiter.api.Assertions.*;

import com.torlaria.block.UpperAirPortalFrameBlock;
import com.torlaria.registry.*;

import java.util.ArrayList;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.*;

import org.junit.jupiter.api.Test;

/** The Upper Air portal, travel there and back (falling out), and front debug. */
class UpperAirTest {

    @Test
    void keyOnRingTravelsAndFallReturns() throws Exception {
        var server = TestServer.get();
        var world = server.overworld();
        BlockPos c = new BlockPos(300000, 100, 0), at = c.offset(-1, 0, -1);
        var p = new ServerPlayer(server, world, "portal");
        p.moveTo(300000.5, 100, 0.5, 0, 0);
        server.getPlayerList().placeNewPlayer(p);
        var key = new ItemStack(FrontItems.UPPER_AIR_KEY.get());
        var hit = new BlockHitResult(Vec3.atCenterOf(at), Direction.UP, at, false);
        var frame = FrontBlocks.UPPER_AIR_PORTAL_FRAME.get().defaultBlockState();
        // Seven frames of eight: only a message.
        for (int i = 0; i < 8; i++) if (i != 4) world.setBlock(c.offset(i / 3 - 1, 0, i % 3 - 1), frame, Block.UPDATE_ALL);
        world.getBlockState(at).useItemOn(key, world, p, InteractionHand.MAIN_HAND, hit);
        assertEquals("The frame needs eight blocks around an open centre", p.lastMessage.getString());
        world.setBlock(c.offset(1, 0, 1), frame, Block.UPDATE_ALL);
        world.getBlockState(at).useItemOn(key, world, p, InteractionHand.MAIN_HAND, hit);
        assertTrue(world.getBlockState(c.offset(1, 0, 1)).getValue(UpperAirPortalFrameBlock.CHARGED));
        assertEquals(1, key.get(DataComponents.DAMAGE));
        var upper = server.getLevel(FrontDimensions.UPPER_AIR_LEVEL);
        assertEquals(upper, p.level());
        // On the column top or the cloud_stone pad.
        assertFalse(upper.getBlockState(p.blockPosition().below()).isAir());
        // One tick below the floor is enough to send the player back.
        p.moveTo(p.getX(), upper.getMinBuildHeight() + 1, p.getZ(), 0, 0);
        server.tickServer(() -> true);
        assertEquals(world, p.level());
        // With a vanilla overworld top of 320, min(318, 300) puts the player at y 300.
        assertEquals(Math.min(world.getMaxBuildHeight() - 2, 300), p.getY());
        server.getPlayerList().remove(p);
    }

    @Test
    void frontDebugShowsLevelAndCell() throws Exception {
        var server = TestServer.get();
        var world = server.overworld();
        var p = new ServerPlayer(server, world, "debug");
        p.moveTo(300000.5, 100, 5000.5, 0, 0);
        server.getPlayerList().placeNewPlayer(p);
        // A step seeds the player's cell.
        for (int i = 0; i <= 100; i++) server.tickServer(() -> true);
        var out = new ArrayList<String>();
        // Permission level 4, with sendSuccess overridden to collect each message's text in order.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, world, p.position(), 4, p) {
            @Override
            public void sendSuccess(Supplier<Component> m, boolean log) { out.add(m.get().getString()); }
        }, "front debug");
        assertEquals("Front debug: minecraft:overworld, simulated true", out.get(0));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  debug in cell ")));
        server.getPlayerList().remove(p);
    }
}
