// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface SpriteSet {
	/**
	 * Returns a ResourceLocation here; Minecraft's SpriteSet returns a TextureAtlasSprite.
	 */
	ResourceLocation get(int age, int lifetime);
}
