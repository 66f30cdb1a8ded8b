// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Only the player the in-process client plays as has a client to receive it; for any other
        // player (e.g. game-test mock players) the payload is encoded and decoded, then dropped.
        Minecraft client = Minecraft.getInstance();
        boolean local = client != null && Minecraft.isClientPlayer(player);
        NetworkRegistry.send(payload, true, local ? client.player : null);
        for (CustomPacketPayload p : payloads) NetworkRegistry.send(p, true, local ? client.player : null);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : level.players()) sendToPlayer(player, payload, payloads);
    }

    /** From the client to the server, as the client's own player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft client = Minecraft.getInstance();
        ServerPlayer sender = client == null ? null : client.serverPlayer();
        NetworkRegistry.send(payload, false, sender);
        for (CustomPacketPayload p : payloads) NetworkRegistry.send(p, false, sender);
    }
}
