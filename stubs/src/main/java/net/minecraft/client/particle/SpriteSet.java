// Stand-in for Minecraft 1.21.1 (not the game's code): a particle's sprites.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface SpriteSet {
	ResourceLocation get(int age, int lifetime);
}
