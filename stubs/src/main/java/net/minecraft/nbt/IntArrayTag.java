// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT int array.
package net.minecraft.nbt;

public record IntArrayTag(int[] data) implements Tag {
}
