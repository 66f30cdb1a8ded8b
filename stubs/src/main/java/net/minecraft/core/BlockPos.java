// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import java.util.Iterator;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC =
            StreamCodec.of((buf, pos) -> buf.writeLong(pos.asLong()), buf -> of(buf.readLong()));

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public long asLong() { return (getX() & 0x3FFFFFFL) << 38 | (getZ() & 0x3FFFFFFL) << 12 | (getY() & 0xFFFL); }

    public static BlockPos of(long packed) { return new BlockPos(getX(packed), getY(packed), getZ(packed)); }

    public static int getX(long packed) { return (int) (packed >> 38); }

    public static int getY(long packed) { return (int) (packed << 52 >> 52); }

    public static int getZ(long packed) { return (int) (packed << 26 >> 38); }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }

    public BlockPos above() { return above(1); }

    public BlockPos above(int n) { return offset(0, n, 0); }

    public BlockPos below() { return below(1); }

    public BlockPos below(int n) { return offset(0, -n, 0); }

    public BlockPos relative(Direction d) { return relative(d, 1); }

    public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }

    public BlockPos immutable() { return this; }

    public Vec3 getCenter() { return new Vec3(getX() + 0.5, getY() + 0.5, getZ() + 0.5); }

    /**
     * A new BlockPos is built for each step, x fastest, then y, then z, while Minecraft hands back
     * one reused mutable position, so its callers copy it with immutable().
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.getX(), b.getX()), y0 = Math.min(a.getY(), b.getY()), z0 = Math.min(a.getZ(), b.getZ());
        int sx = Math.abs(a.getX() - b.getX()) + 1, sy = Math.abs(a.getY() - b.getY()) + 1;
        long total = (long) sx * sy * (Math.abs(a.getZ() - b.getZ()) + 1);
        return () -> new Iterator<>() {
            long index;

            public boolean hasNext() { return index < total; }

            public BlockPos next() {
                long i = index++;
                return new BlockPos(x0 + (int) (i % sx), y0 + (int) (i / sx % sy), z0 + (int) (i / sx / sy));
            }
        };
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        @Override
        public BlockPos immutable() { return new BlockPos(getX(), getY(), getZ()); }
    }
}
