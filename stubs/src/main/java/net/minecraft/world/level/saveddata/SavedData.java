// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.saveddata;

import java.util.function.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;

public abstract class SavedData {
	public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

	/**
	 * Keeps no dirty flag in this stub, while Minecraft's marks the data to be written on the next
	 * save.
	 */
	public void setDirty() {}

	public record Factory<T extends SavedData>(Supplier<T> constructor,
											   BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer,
											   DataFixTypes type) {}
}
