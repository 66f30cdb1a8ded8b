// Stand-in for Minecraft 1.21.1.
package net.minecraft.nbt;

public record LongArrayTag(long[] data) implements Tag {
}
