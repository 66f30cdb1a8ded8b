// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public record BlockPlaceContext(Player player) {
	/**
	 * A null player throws here; Minecraft gives NORTH.
	 */
	public Direction getHorizontalDirection() { return player.getDirection(); }
}
