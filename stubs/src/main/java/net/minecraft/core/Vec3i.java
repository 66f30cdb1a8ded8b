// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

public class Vec3i {
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    protected void setX(int x) { this.x = x; }

    protected void setY(int y) { this.y = y; }

    protected void setZ(int z) { this.z = z; }

    public double distSqr(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public int distManhattan(Vec3i o) { return Math.abs(x - o.x) + Math.abs(y - o.y) + Math.abs(z - o.z); }

    public boolean closerThan(Vec3i o, double distance) { return distSqr(o) < distance * distance; }

    public String toShortString() { return x + ", " + y + ", " + z; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    @Override
    public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }
}
