// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> create(Context context);
	/**
	 * Holds only a font here.
	 */
	record Context(Font getFont) {}
}
