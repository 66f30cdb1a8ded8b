package com.torlaria.world;

import com.torlaria.FrontConfig;
import com.torlaria.registry.FrontDimensions;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Per-entity hooks for the Upper Air dimension.
 *
 * <p>The wind is config-driven and directional: a push toward +X with a small
 * +Z component, weaker on the ground. Falling below the bottom of the world
 * drops the entity into the Overworld.
 */
public final class UpperAirHandler {
    private UpperAirHandler() {}

    public static boolean isUpperAir(Entity entity) {
        return entity.level().dimension().equals(FrontDimensions.UPPER_AIR_LEVEL);
    }

    public static void onEntityTick(Entity entity) {
        if (!isUpperAir(entity) || entity.isSpectator()) return;
        // Flying players are never pushed, and neither are spectators.
        if (entity instanceof Player player && player.getAbilities().flying) return;
        // Players push themselves client-side; everything else is pushed by the
        // server.
        boolean simulatedHere = entity instanceof Player ? entity.level().isClientSide() : !entity.level().isClientSide();

        double wind = FrontConfig.COMMON.upperAirWindStrength.get();
        // Non-players without gravity are left alone, while players are pushed regardless of their
        // no-gravity flag.
        if (simulatedHere && wind > 0.0D && (!entity.isNoGravity() || entity instanceof Player)) {
            // Grounded entities get a weaker push.
            double factor = entity.onGround() ? 0.35D : 1.0D;
            // Worked example: wind 0.02 in the air gives (0.02, 0, 0.003). On the ground this is
            // ×0.35.
            entity.push(wind * factor, 0.0D, wind * 0.15D * factor);
        }

        // Falling out of the bottom of the dimension drops you into the
        // Overworld above your column.
        if (entity.level() instanceof ServerLevel level && entity.getY() < level.getMinBuildHeight() + 4) {
            if (entity instanceof ServerPlayer player) {
                UpperAirTravel.toOverworld(player, true);
            } else {
                UpperAirTravel.entityFellOut(entity);
            }
        }
    }
}
