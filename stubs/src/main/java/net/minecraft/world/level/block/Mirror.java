// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	/**
	 * Minecraft also has LEFT_RIGHT and FRONT_BACK.
	 */
	NONE;

	public Rotation getRotation(Direction d) {
		return Rotation.NONE;
	}
}
