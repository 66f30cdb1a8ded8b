// Stand-in for Minecraft 1.21.1 (not the game's code): who asks for a block shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
	CollisionContext EMPTY = new CollisionContext() {};

	static CollisionContext empty() { return EMPTY; }
}
