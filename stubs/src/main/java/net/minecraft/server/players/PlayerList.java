// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Adds the player to the list and to its level. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
    }

    /** Posts the logout event, then drops the player from the list and its level. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.discard();
    }

    public void removeAll() {
        for (ServerPlayer player : List.copyOf(players)) remove(player);
    }
}
