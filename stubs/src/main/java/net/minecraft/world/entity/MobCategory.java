// Stand-in for Minecraft 1.21.1 (not the game's code): spawn categories.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
