// Stand-in for Minecraft 1.21.1 (not the game's code): a vanilla packet handled by a listener of type T.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
