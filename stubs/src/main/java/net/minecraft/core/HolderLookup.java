// Stand-in for Minecraft 1.21.1 (not the game's code): access to registries, as handed to save code.
package net.minecraft.core;

public interface HolderLookup {
    /** What saving code receives; the server passes its RegistryAccess. */
    interface Provider {}
}
