// Stand-in for Minecraft 1.21.1 (not the game's code): item rarity.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
