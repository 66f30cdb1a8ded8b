// Stand-in for Minecraft 1.21.1 (not the game's code): an ice-like block.
package net.minecraft.world.level.block;

public class HalfTransparentBlock extends Block {
	public HalfTransparentBlock(Properties properties) {
		super(properties);
	}
}
