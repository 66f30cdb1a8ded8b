// Stand-in for Minecraft 1.21.1 (not the game's code): the player game modes.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
