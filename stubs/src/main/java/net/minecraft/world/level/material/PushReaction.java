// Stand-in for Minecraft 1.21.1 (not the game's code): piston reactions.
package net.minecraft.world.level.material;

public enum PushReaction {
	NORMAL, DESTROY
}
