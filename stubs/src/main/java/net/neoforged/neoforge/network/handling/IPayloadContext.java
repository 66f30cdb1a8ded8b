// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** On the server: the sending ServerPlayer; on the client: the local player. */
    Player player();
}
