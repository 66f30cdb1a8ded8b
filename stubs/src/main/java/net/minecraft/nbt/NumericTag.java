// Stand-in for Minecraft 1.21.1.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
}
