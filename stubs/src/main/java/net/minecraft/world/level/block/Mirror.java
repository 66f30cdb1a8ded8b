// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE, LEFT_RIGHT, FRONT_BACK;

	public Direction mirror(Direction d) {
		if (this == FRONT_BACK && d.getAxis() == Direction.Axis.X || this == LEFT_RIGHT && d.getAxis() == Direction.Axis.Z) {
			return d.getOpposite();
		}
		return d;
	}

	public Rotation getRotation(Direction d) {
		return mirror(d) != d ? Rotation.CLOCKWISE_180 : Rotation.NONE;
	}
}
