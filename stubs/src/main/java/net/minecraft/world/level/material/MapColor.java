// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.material;

public enum MapColor { NONE, SAND, WOOL, ICE, METAL, SNOW, COLOR_BLUE, COLOR_BLACK }
