// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final int data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }

    public static Direction from2DDataValue(int value) { return BY_2D[Math.floorMod(value, 4)]; }

    public float toYRot() { return (data2d & 3) * 90; }

    /**
     * For UP and DOWN this gives SOUTH, and getCounterClockWise gives NORTH, while Minecraft
     * throws IllegalStateException for vertical directions.
     */
    public Direction getClockWise() { return from2DDataValue(data2d + 1); }

    public Direction getCounterClockWise() { return from2DDataValue(data2d - 1); }

    public enum Axis { X, Y, Z }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
