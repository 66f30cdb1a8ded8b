package com.torlaria.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The volcano's geometry, shared by {@link VolcanoManager#build} and the
 * worldgen piece: a basalt cone around the centre, a crater inside the rim and
 * a lava lake a few blocks below it.
 */
public final class VolcanoShape {
    /** Rim height above the centre. */
    public static final int HEIGHT = 18;
    /** Cone radius at its foot. */
    public static final int BASE_RADIUS = 26;
    /** Crater radius at the rim. */
    public static final int CRATER_RADIUS = 5;

    private VolcanoShape() {}

    public static int rimY(int centreY) { return centreY + HEIGHT; }

    public static int lakeY(int centreY) { return rimY(centreY) - 3; }

    /**
     * Top of the cone at a column, or below centreY when the column lies
     * outside it. Inside the crater this is the crater floor under the lake.
     */
    public static int topY(BlockPos centre, long seed, int x, int z) {
        double dx = x - centre.getX(), dz = z - centre.getZ();
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d <= CRATER_RADIUS) return lakeY(centre.getY()) - 2;
        // Ridges: a little seeded waviness by angle so no two cones look alike.
        double angle = Math.atan2(dz, dx);
        double ridge = 1.5D * Math.sin(angle * 5.0D + (seed & 1023)) + Math.sin(angle * 3.0D + (seed >> 10 & 1023));
        double r = (d - CRATER_RADIUS) / (BASE_RADIUS - CRATER_RADIUS);
        if (r >= 1.0D) return centre.getY() - 1;
        // Concave flanks: steep near the rim, flattening toward the foot.
        return centre.getY() + (int) Math.round(HEIGHT * Math.pow(1.0D - r, 1.6D) + ridge * (1.0D - r));
    }

    /** Builds one column of the cone (flags 2: no neighbour updates). */
    public static void placeColumn(LevelAccessor level, BlockPos centre, long seed, int x, int z) {
        int top = topY(centre, seed, x, z);
        int base = centre.getY();
        if (top < base) return;
        long dx = x - centre.getX(), dz = z - centre.getZ();
        boolean crater = dx * dx + dz * dz <= CRATER_RADIUS * CRATER_RADIUS;
        BlockState rock = Blocks.BASALT.defaultBlockState();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = base; y <= top; y++) {
            level.setBlock(p.set(x, y, z), crater && y == top ? Blocks.MAGMA_BLOCK.defaultBlockState() : rock, Block.UPDATE_CLIENTS);
        }
        if (crater) {
            // The crater: a lava lake two deep, open air up to the rim.
            for (int y = top + 1; y <= lakeY(base); y++) level.setBlock(p.set(x, y, z), Blocks.LAVA.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (int y = lakeY(base) + 1; y <= rimY(base) + 2; y++) level.setBlock(p.set(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }
}
