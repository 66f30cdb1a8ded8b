// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

public enum Rarity { UNCOMMON, RARE, EPIC }
