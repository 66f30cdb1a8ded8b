// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT long array.
package net.minecraft.nbt;

public record LongArrayTag(long[] data) implements Tag {
}
