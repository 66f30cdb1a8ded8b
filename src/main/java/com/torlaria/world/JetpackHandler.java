package com.torlaria.world;

import com.torlaria.item.JetpackItem;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Server side of the meteoric jetpack. The client moves the player and tells
 * the server when thrust starts and stops; each server tick of thrust burns
 * one fuel. Lightning striking close by fills the tank.
 */
public final class JetpackHandler {
    /** Lightning within this many blocks recharges a worn jetpack. */
    private static final double CHARGE_RANGE = 8.0D;

    /** Players whose client reports thrust. */
    private static final Set<UUID> THRUSTING = new HashSet<>();

    private JetpackHandler() {}

    public static void setThrusting(Player player, boolean thrusting) {
        if (thrusting) THRUSTING.add(player.getUUID());
        else THRUSTING.remove(player.getUUID());
    }

    /** Once per server tick per player. */
    public static void tick(Player player) {
        if (!(player instanceof ServerPlayer sp) || !THRUSTING.contains(player.getUUID())) return;
        ItemStack pack = JetpackItem.worn(player);
        int fuel = pack.isEmpty() ? 0 : JetpackItem.fuel(pack);
        if (fuel <= 0) {
            // Out of fuel or the pack came off: thrust ends until the client asks again.
            THRUSTING.remove(player.getUUID());
            return;
        }
        // Creative players fly for free (abilities, since a mock player always reports creative).
        if (!player.getAbilities().instabuild) JetpackItem.setFuel(pack, fuel - 1);
        player.resetFallDistance();
        // Thrust is flight the server must not kick for.
        if (sp.connection != null) sp.connection.aboveGroundTickCount = 0;
        if (player.tickCount % 10 == 0) {
            FrontAudio.play(sp, FrontSounds.JETPACK_THRUST, SoundSource.PLAYERS, 0.6F, 1.0F);
        }
        if (!player.onGround()) FrontAdvancements.award(sp, FrontAdvancements.LIFTOFF);
    }

    /** Lightning struck at {@code pos}: fill every worn jetpack close by. */
    public static void lightningNear(ServerLevel level, Vec3 pos) {
        for (ServerPlayer p : level.players()) {
            if (p.position().distanceToSqr(pos) > CHARGE_RANGE * CHARGE_RANGE) continue;
            ItemStack pack = JetpackItem.worn(p);
            if (pack.isEmpty()) continue;
            JetpackItem.setFuel(pack, JetpackItem.maxFuel());
            FrontAudio.play(p, FrontSounds.JETPACK_CHARGE, SoundSource.PLAYERS, 1.0F, 1.2F);
        }
    }

    /** Forgets a player's thrust (logout) or everyone's (null, server stop). */
    public static void forget(Player player) {
        if (player == null) THRUSTING.clear();
        else THRUSTING.remove(player.getUUID());
    }
}
