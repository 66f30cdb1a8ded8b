// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Vec3i;

/**
 * Keeps the corners as given in this stub, while Minecraft's BoundingBox swaps inverted bounds
 * into min and max order.
 */
public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
	BoundingBox(int[] b) { this(b[0], b[1], b[2], b[3], b[4], b[5]); }

	public boolean isInside(Vec3i p) {
		return p.getX() >= minX && p.getX() <= maxX && p.getY() >= minY && p.getY() <= maxY && p.getZ() >= minZ && p.getZ() <= maxZ;
	}

	public boolean intersects(BoundingBox o) {
		return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
	}
}
