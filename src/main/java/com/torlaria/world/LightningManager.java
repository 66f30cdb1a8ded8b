/*
 * Places storm lightning strikes and spawns fire whirls. On a coin flip, strikeInStorm aims at the
 * lightning rod mast nearest the storm centre within its radius; otherwise it picks a random spot
 * in the storm's disk. It then spawns a bolt there and lets JetpackHandler refuel jetpacks worn
 * nearby. If the atmosphere cell is dry and not precipitating, the strike may ignite a wildfire
 * through WildfireManager. spawnFireWhirl configures and adds a whirl entity and alerts players
 * nearby.
 */
package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.entity.FireWhirlEntity;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;
import com.torlaria.util.FrontLevels;

import it.unimi.dsi.fastutil.longs.LongIterator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Storm lightning and fire whirls. Strikes land inside the storm, drawn to
 * lightning rod masts in its reach; a strike on dry ground can start a
 * wildfire.
 */
public final class LightningManager {
    private LightningManager() {}

    public static void strikeInStorm(ServerLevel level, StormRecord storm) {
        RandomSource r = level.getRandom();
        BlockPos target = null;
        boolean mastHit = false;
        // Masts within the storm take half the strikes.
        if (r.nextBoolean()) {
            LongIterator it = AtmosphereManager.data(level).lightningMasts().iterator();
            // best starts at radius², so only masts strictly inside the storm qualify, and the
            // nearest one to the centre wins.
            double best = storm.radius * storm.radius;
            while (it.hasNext()) {
                BlockPos mast = BlockPos.of(it.nextLong());
                double dx = mast.getX() - storm.x, dz = mast.getZ() - storm.z;
                if (dx * dx + dz * dz < best && FrontLevels.loaded(level, mast)) {
                    best = dx * dx + dz * dz;
                    target = mast.above();
                    while (level.getBlockState(target).is(FrontBlocks.LIGHTNING_ROD_MAST.get())) target = target.above();
                    mastHit = true;
                }
            }
        }
        if (target == null) {
            double angle = r.nextDouble() * Math.PI * 2.0D;
            // Taking the square root of a uniform roll spreads strikes evenly over the disk's area
            // instead of bunching them at the centre.
            double d = Math.sqrt(r.nextDouble()) * storm.radius;
            BlockPos column = BlockPos.containing(storm.x + Math.cos(angle) * d, 0.0D, storm.z + Math.sin(angle) * d);
            // A strike that falls on an unloaded column is dropped.
            if (!FrontLevels.loaded(level, column)) return;
            // MOTION_BLOCKING gives the free block above the highest obstacle.
            target = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, column);
        }
        Vec3 at = Vec3.atBottomCenterOf(target);
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        // Entity creation can return null, in which case no strike happens.
        if (bolt == null) return;
        bolt.moveTo(at);
        level.addFreshEntity(bolt);
        if (mastHit) {
            // The mast took it for them.
            for (ServerPlayer p : level.players()) if (p.position().distanceToSqr(at) < 24.0D * 24.0D) FrontAdvancements.award(p, FrontAdvancements.GROUNDED);
        }
        // Jetpacks worn within 8 blocks are refilled.
        JetpackHandler.lightningNear(level, at);

        // Dry ground catches.
        AtmosCell cell = AtmosphereManager.peekCell(level, target);
        // This needs humidity below 30, no falling precipitation, a one-in-three roll, and the
        // API's permission, checked in that order.
        if (cell != null && cell.humidity < 30.0F && !cell.precip.isFalling() && r.nextInt(3) == 0
                && FrontApi.naturalStart(level, DisasterKind.WILDFIRE, target)) {
            // target is the air block above the ground, so the ground itself is ignited.
            WildfireManager.ignite(level, target.below());
        }
    }

    /** A fire whirl at {@code pos}; its size and life grow with strength. */
    public static @Nullable FireWhirlEntity spawnFireWhirl(ServerLevel level, BlockPos pos, float strength) {
        FireWhirlEntity whirl = FrontEntities.FIRE_WHIRL.get().create(level);
        if (whirl == null) return null;
        whirl.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        // configure sets the size and lifetime from strength before the entity enters the world.
        whirl.configure(strength);
        level.addFreshEntity(whirl);
        for (ServerPlayer p : level.players()) {
            double d2 = p.distanceToSqr(whirl);
            // The roar is heard within 96 blocks, and the advancement is given within 48.
            if (d2 < 96.0D * 96.0D) FrontAudio.play(p, FrontSounds.FIRE_WHIRL_ROAR, SoundSource.WEATHER, 1.0F, 1.0F);
            if (d2 < 48.0D * 48.0D) FrontAdvancements.award(p, FrontAdvancements.FIRE_WHIRL);
        }
        return whirl;
    }
}
