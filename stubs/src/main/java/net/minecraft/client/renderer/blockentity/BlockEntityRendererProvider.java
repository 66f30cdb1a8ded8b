// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
	BlockEntityRenderer<T> create(Context context);
	/**
	 * Holds only a font here.
	 */
	record Context(Font getFont) {}
}
