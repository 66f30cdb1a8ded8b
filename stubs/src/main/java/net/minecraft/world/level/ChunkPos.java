// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
	public final int x;
	public final int z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }

	public static long asLong(int x, int z) { return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32; }

	public long toLong() { return asLong(x, z); }

	public int getMinBlockX() { return x << 4; }
	public int getMinBlockZ() { return z << 4; }
	/**
	 * Both middle values add 8, where Minecraft adds 7, so chunk 1 gives 24 here rather than 23.
	 */
	public int getMiddleBlockX() { return (x << 4) + 8; }
	public int getMiddleBlockZ() { return (z << 4) + 8; }

	@Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }

	@Override public int hashCode() { return Long.hashCode(toLong()); }
}
