// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

/**
 * Holds only registry access here; Minecraft's also carries a resource manager and a structure
 * template manager.
 */
public record StructurePieceSerializationContext(RegistryAccess registryAccess) {}
