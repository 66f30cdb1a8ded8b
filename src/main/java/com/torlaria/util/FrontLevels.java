package com.torlaria.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Level checks that never load or generate chunks.
 */
public final class FrontLevels {
	private FrontLevels() {
	}

	/**
	 * True when the column holding {@code pos} is loaded. The y is ignored, so a position above
	 * or below the build height still counts; level.isLoaded would reject it.
	 */
	public static boolean loaded(ServerLevel level, BlockPos pos) {
		return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
	}
}
