// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
	public final double minX, minY, minZ, maxX, maxY, maxZ;

	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
	}

	public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }


	public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
	public AABB inflate(double v) { return inflate(v, v, v); }
	public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }

	public AABB expandTowards(double x, double y, double z) {
		return new AABB(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ,
				x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ);
	}

	public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }

	public boolean intersects(AABB o) {
		return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
	}

	public boolean contains(double x, double y, double z) { return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ; }
	public boolean contains(Vec3 v) { return contains(v.x, v.y, v.z); }
	public double getSize() { return (maxX - minX + maxY - minY + maxZ - minZ) / 3.0; }
}
