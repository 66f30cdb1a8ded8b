// Stand-in for Minecraft 1.21.1 (not the game's code): tooltip flag.
package net.minecraft.world.item;

public interface TooltipFlag {
	boolean isAdvanced();
}
