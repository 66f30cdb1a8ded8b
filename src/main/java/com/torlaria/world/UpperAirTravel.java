package com.torlaria.world;

import com.torlaria.FrontConfig;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontDimensions;
import com.torlaria.util.FrontAdvancements;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Travel between the Overworld and the Upper Air. Arrival is the top block of
 * the player's column, or a cloud-stone pad built there when the column is
 * open air.
 */
public final class UpperAirTravel {
    /** Arrival height in the Upper Air when the column has no surface. */
    public static final int ARRIVAL_Y = 150; // on the cloud-stone pad
    /** Where the fall-out drop lands you. */
    public static final int FALL_RETURN_Y = 300;

    /**
     * 900 ticks at 20 ticks per second.
     */
    private static final int SLOW_FALL_TICKS = 900; // 45 seconds of slow falling

    private UpperAirTravel() {}

    public static boolean toUpperAir(ServerPlayer player) {
        if (!FrontConfig.COMMON.upperAirEnabled.get()) {
            player.displayClientMessage(Component.translatable("torlaria.upper_air.disabled"), true);
            return false;
        }
        ServerLevel target = player.level().getServer().getLevel(FrontDimensions.UPPER_AIR_LEVEL);
        // There is no message when the Upper Air level does not exist; this just returns false.
        if (target == null) return false;

        int x = player.getBlockX();
        int z = player.getBlockZ();
        BlockPos landing = findOrBuildLanding(target, x, z);
        slowFall(player);
        player.changeDimension(new DimensionTransition(target, Vec3.atBottomCenterOf(landing),
                Vec3.ZERO, player.getYRot(), player.getXRot(), DimensionTransition.PLAY_PORTAL_SOUND));
        // The second call restarts the 900-tick effect on arrival.
        slowFall(player);
        FrontAdvancements.award(player, FrontAdvancements.UP_THERE);
        return true;
    }

    /**
     * Return to the Overworld. {@code fromFall} keeps your fall speed and drops
     * you high (at {@link #FALL_RETURN_Y}); a normal exit lands on the surface
     * above your column.
     */
    public static void toOverworld(ServerPlayer player, boolean fromFall) {
        ServerLevel overworld = player.level().getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) return;
        int x = player.getBlockX();
        int z = player.getBlockZ();
        double y;
        if (fromFall) {
            // Capped 2 below the build limit. For example, a maximum of 320 keeps 300, while 256
            // gives 254.
            y = Math.min(overworld.getMaxBuildHeight() - 2, FALL_RETURN_Y);
        } else {
            // Forces the chunk to load so the heightmap read below reflects real terrain.
            overworld.getChunk(x >> 4, z >> 4);
            // getHeight is already the first free Y, and the +1 adds a block of clearance.
            y = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1;
        }
        slowFall(player);
        player.changeDimension(new DimensionTransition(overworld, new Vec3(x + 0.5D, y, z + 0.5D),
                fromFall ? player.getDeltaMovement() : Vec3.ZERO, player.getYRot(), player.getXRot(),
                DimensionTransition.PLAY_PORTAL_SOUND));
        slowFall(player);
    }

    /** Non-player entities fall out silently. */
    public static void entityFellOut(Entity entity) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        ServerLevel overworld = level.getServer().getLevel(Level.OVERWORLD);
        if (overworld == null) return;
        entity.changeDimension(new DimensionTransition(overworld,
                new Vec3(entity.getX(), Math.min(overworld.getMaxBuildHeight() - 2, FALL_RETURN_Y), entity.getZ()),
                entity.getDeltaMovement(), entity.getYRot(), entity.getXRot(), DimensionTransition.DO_NOTHING));
    }

    private static void slowFall(ServerPlayer player) {
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, SLOW_FALL_TICKS, 0, false, true));
    }

    /**
     * Landing spot: the top block in the column, or — over open void — a 5x5
     * cloud-stone pad placed below {@link #ARRIVAL_Y}.
     */
    private static BlockPos findOrBuildLanding(ServerLevel level, int x, int z) {
        // Forces the chunk to load so the heightmap is valid.
        level.getChunk(x >> 4, z >> 4);
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        // An empty column reports the minimum build height, so anything higher means there is a
        // surface to land on.
        if (top > level.getMinBuildHeight() + 1) {
            return new BlockPos(x, top, z);
        }
        BlockState pad = FrontBlocks.CLOUD_STONE.get().defaultBlockState();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos p = new BlockPos(x + dx, ARRIVAL_Y - 1, z + dz);
                // Only air is replaced. The pad sits one block below ARRIVAL_Y so the returned
                // position stands on it.
                if (level.getBlockState(p).isAir()) level.setBlock(p, pad, Block.UPDATE_ALL);
            }
        }
        return new BlockPos(x, ARRIVAL_Y, z);
    }
}
