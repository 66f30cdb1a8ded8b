// Stand-in for Minecraft 1.21.1 (not the game's code): what moved an entity.
package net.minecraft.world.entity;

public enum MoverType { SELF }
