// Stand-in for Minecraft 1.21.1 (not the game's code): copies a synched value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
	T copy(T value);
}
