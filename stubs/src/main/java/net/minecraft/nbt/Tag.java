// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    int TAG_ANY_NUMERIC = 99;
}
