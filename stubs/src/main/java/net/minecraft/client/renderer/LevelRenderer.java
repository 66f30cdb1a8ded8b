// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
	/**
	 * Block light is always 0 and sky light is 15 or 0 by sky view, not read from a light engine.
	 */
	public static int getLightColor(Level level, BlockPos pos) { return LightTexture.pack(0, level.canSeeSky(pos) ? 15 : 0); }
}
