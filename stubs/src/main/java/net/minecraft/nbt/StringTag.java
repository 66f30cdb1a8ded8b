// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
