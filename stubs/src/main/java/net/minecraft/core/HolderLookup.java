// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

public interface HolderLookup {
    /** What saving code receives; the server passes its RegistryAccess. */
    interface Provider {}
}
