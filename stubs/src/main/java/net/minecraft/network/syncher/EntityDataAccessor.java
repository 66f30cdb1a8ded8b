// Stand-in for Minecraft 1.21.1 (not the game's code): a synched value id.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
