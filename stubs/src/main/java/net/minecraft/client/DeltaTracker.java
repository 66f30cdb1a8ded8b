// Stand-in for Minecraft 1.21.1 (not the game's code): the frame's partial tick.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
