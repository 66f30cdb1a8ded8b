// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT number (byte, int, long, float or double: the boxed type tells).
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
}
