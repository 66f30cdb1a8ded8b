// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
	/**
	 * Only the partial-tick getter exists here.
	 */
	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
