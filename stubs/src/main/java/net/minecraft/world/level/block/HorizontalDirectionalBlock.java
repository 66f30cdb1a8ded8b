// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class HorizontalDirectionalBlock extends Block {
	/**
	 * Minecraft 1.21.1 declares this as a DirectionProperty.
	 */
	public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

	protected HorizontalDirectionalBlock(Properties properties) { super(properties); }
}
