// Stand-in for Minecraft 1.21.1 (not the game's code): the structure view of chunk generation.
package net.minecraft.world.level;

public class StructureManager {
}
