// Stand-in for Minecraft 1.21.1 (not the game's code): what the camera is in, for fog.
package net.minecraft.world.level.material;

public enum FogType {
	LAVA, WATER, POWDER_SNOW, NONE
}
