package com.torlaria.world;

import com.torlaria.registry.FrontBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Indoor temperature for thermometers. A spot with no sky above it and a wall
 * within reach in all six directions counts as a room; a room pulls the
 * reading toward a comfortable indoor temperature, more so with insulating
 * walls. Deterministic for a given world state.
 */
public final class RoomInsulation {
    /** What a sealed, well-insulated room settles at, in °C. */
    private static final float INDOOR = 18.0F;
    /** How far each probe looks for a wall. */
    private static final int REACH = 8;

    private RoomInsulation() {}

    public static float effectiveTemperature(ServerLevel level, BlockPos pos, float outside) {
        if (level.canSeeSky(pos.above())) return outside;
        int insulated = 0;
        for (Direction d : Direction.values()) {
            BlockState wall = null;
            // Starts one block out, so an instrument block does not count as its own wall.
            for (int i = 1; i <= REACH && wall == null; i++) {
                BlockState s = level.getBlockState(pos.relative(d, i));
                if (!s.isAir() && !s.canBeReplaced()) wall = s;
            }
            if (wall == null) return outside; // open on this side
            if (wall.is(FrontBlocks.INSULATED_PANEL.get()) || wall.is(FrontBlocks.REINFORCED_GLASS.get())
                    || wall.is(FrontBlocks.STORM_SHUTTER.get())) insulated++;
        }
        // Plain walls pull 40% of the way; each insulated side adds 9%, all six give 94%.
        float pull = 0.4F + 0.09F * insulated;
        return outside + (INDOOR - outside) * pull;
    }
}
