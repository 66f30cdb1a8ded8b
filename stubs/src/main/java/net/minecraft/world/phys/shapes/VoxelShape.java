// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/**
 * Returns the stored list itself, while Minecraft's toAabbs builds a new list.
 */
public final class VoxelShape {
	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

	public List<AABB> toAabbs() { return boxes; }
}
