/*
 * Launches meteors, carves their craters and runs meteor showers for each dimension. launch spawns
 * a MeteorEntity aimed at a target; impact is the crater step, which digs a bowl, lays magma and
 * fire, sets a hot meteorite at the bottom, damages living entities and notifies players. At night
 * in the overworld, tick may start a shower. While a shower lasts, tick occasionally launches a
 * real meteor near a random player, at a rate scaled by the shower's fading intensity.
 */
package com.torlaria.world;

import com.torlaria.api.DisasterKind;
import com.torlaria.api.FrontApi;
import com.torlaria.block.MeteoriteBlock;
import com.torlaria.entity.MeteorEntity;
import com.torlaria.network.FxPayload;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontDamageTypes;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.util.FrontAudio;
import com.torlaria.util.FrontLevels;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Meteors and meteor showers. A meteor carves a bowl-shaped crater with the
 * hot meteorite at the bottom; a shower fills the night sky with streaks and
 * now and then drops a real one.
 */
public final class MeteorManager {
    /** Natural showers last a night. */
    private static final int SHOWER_TICKS = 10000;

    private MeteorManager() {}

    /**
     * strength is 0..1; until is the game time at which the shower ends.
     */
    private record Shower(float strength, long until) {}

    /**
     * Each dimension holds at most one shower, and a new one replaces the old.
     */
    private static final Map<ResourceKey<Level>, Shower> SHOWERS = new HashMap<>();

    /** Sends a meteor at {@code target}, steeply from high above somewhere around {@code ref}. */
    public static @Nullable MeteorEntity launch(ServerLevel level, Vec3 ref, BlockPos target, int size) {
        MeteorEntity meteor = FrontEntities.METEOR.get().create(level);
        if (meteor == null) return null;
        RandomSource r = level.getRandom();
        // The meteor starts 160 blocks above the target, kept at least 8 blocks below the build
        // limit.
        double y = Math.min(level.getMaxBuildHeight() - 8, target.getY() + 160);
        // A slanting approach from a loaded column near ref, or straight down when none is loaded.
        Vec3 start = new Vec3(target.getX() + 0.5D, y, target.getZ() + 0.5D);
        // Up to eight random points on a 40-block circle around ref are tried; the first loaded
        // one becomes the start.
        for (int i = 0; i < 8; i++) {
            double angle = r.nextDouble() * Math.PI * 2.0D;
            Vec3 s = new Vec3(ref.x + Math.cos(angle) * 40.0D, y, ref.z + Math.sin(angle) * 40.0D);
            if (FrontLevels.loaded(level, BlockPos.containing(s))) {
                start = s;
                break;
            }
        }
        Vec3 aim = Vec3.atCenterOf(target).subtract(start).normalize();
        meteor.setPos(start.x, start.y, start.z);
        // aim is a unit vector, so the meteor moves 1.6 blocks per tick.
        meteor.setDeltaMovement(aim.scale(1.6D));
        meteor.configure(target, size);
        level.addFreshEntity(meteor);
        for (ServerPlayer p : level.players()) {
            if (p.position().distanceToSqr(start) < 320.0D * 320.0D) {
                // Pitch falls as size grows: size 4 gives 1.2, size 24 gives 0.8.
                FrontAudio.play(p, FrontSounds.METEOR_ROAR, SoundSource.WEATHER, 1.2F, 0.8F + 0.02F * (24 - size));
            }
        }
        return meteor;
    }

    /** Crater radius a meteor of the given size carves. */
    public static int craterRadius(int size) {
        // Size 6 gives radius 4; every size below 4 gives the minimum of 2.
        return Math.max(2, size / 2 + 1);
    }

    /** Blows out a bowl about 0.55·radius deep with the hot meteorite at its floor. */
    public static void impact(ServerLevel level, BlockPos centre, int radius) {
        // Radius 6 gives a floor 3 blocks deep (6 × 0.55 = 3.3, rounded).
        int floor = (int) Math.round(radius * 0.55D);
        RandomSource r = level.getRandom();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            // q is the squared distance from the centre normalised to the radius, so the square's
            // corners outside the circle are skipped.
            double q = (dx * dx + dz * dz) / (double) (radius * radius);
            if (q > 1.0D) continue;
            // The bowl reaches full depth at the centre and is flush at the rim. With radius 6 at
            // dx = 3, q is 0.25 and the floor sits round(3 × 0.75) = 2 blocks down.
            int surface = centre.getY() - (int) Math.round(floor * (1.0D - q));
            // Air is cleared from radius blocks above the centre down to, but not including, the
            // floor block.
            for (int y = centre.getY() + radius; y > surface; y--) {
                p.set(centre.getX() + dx, y, centre.getZ() + dz);
                BlockState s = level.getBlockState(p);
                // Air is not rewritten, and blocks with negative destroy speed are left standing.
                if (!s.isAir() && s.getDestroySpeed(level, p) >= 0.0F) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
            p.set(centre.getX() + dx, surface, centre.getZ() + dz);
            // The centre floor block is reserved for the meteorite placed after the loop.
            if (dx == 0 && dz == 0) continue;
            // One in three floor blocks becomes magma. Of the rest, about one in six gets fire on
            // top; both require a solid floor.
            if (r.nextInt(3) == 0 && !level.getBlockState(p).isAir()) {
                level.setBlock(p, Blocks.MAGMA_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            } else if (r.nextInt(6) == 0 && !level.getBlockState(p).isAir()) {
                level.setBlock(p.above(), Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        BlockPos rock = centre.below(floor);
        // This lies at centre.below(floor), which is the centre column's floor block.
        level.setBlock(rock, FrontBlocks.METEORITE.get().defaultBlockState().setValue(MeteoriteBlock.HOT, true), Block.UPDATE_ALL);

        AABB blast = new AABB(centre).inflate(radius + 2.0D);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, blast)) {
            double d = Math.sqrt(e.distanceToSqr(Vec3.atCenterOf(centre)));
            // Damage falls with distance and never drops below 2. Radius 6 deals 24 at the centre
            // and 8 at 8 blocks.
            e.hurt(FrontDamageTypes.source(level, FrontDamageTypes.METEOR), (float) Math.max(2.0D, 4.0D * radius - 2.0D * d));
        }
        for (ServerPlayer player : level.players()) {
            double d2 = player.position().distanceToSqr(Vec3.atCenterOf(centre));
            if (d2 < 256.0D * 256.0D) FrontAudio.play(player, FrontSounds.METEOR_IMPACT, SoundSource.WEATHER, 2.0F, 0.9F);
            // The sound carries 256 blocks; the advancement is given within 64.
            if (d2 < 64.0D * 64.0D) FrontAdvancements.award(player, FrontAdvancements.IMPACT);
        }
        // The radius goes in the effect's magnitude slot.
        PacketDistributor.sendToPlayersInDimension(level,
                new FxPayload(FxPayload.METEOR, centre.getX() + 0.5F, centre.getY(), centre.getZ() + 0.5F, radius, 0));
        FrontApi.ended(level, DisasterKind.METEOR, centre);
    }

    /** Forces a shower at full strength for {@code ticks}; 0 ends any shower, posting its end. */
    public static void forceShower(ServerLevel level, int ticks) {
        // A positive tick count replaces any shower at full strength. Otherwise the end is posted
        // only if a shower actually existed.
        if (ticks > 0) SHOWERS.put(level.dimension(), new Shower(1.0F, level.getGameTime() + ticks));
        else if (SHOWERS.remove(level.dimension()) != null) FrontApi.ended(level, DisasterKind.METEOR_SHOWER, level.getSharedSpawnPos());
    }

    /** 0..1; fades over the last minute of a shower. */
    public static float showerIntensity(ServerLevel level) {
        Shower s = SHOWERS.get(level.dimension());
        if (s == null) return 0.0F;
        long left = s.until() - level.getGameTime();
        // A shower keeps full strength until its last 1200 ticks, then fades linearly. With 600
        // ticks left at strength 1, intensity is 0.5.
        return left <= 0 ? 0.0F : s.strength() * Mth.clamp(left / 1200.0F, 0.0F, 1.0F);
    }

    public static void tick(ServerLevel level) {
        Shower s = SHOWERS.get(level.dimension());
        RandomSource r = level.getRandom();
        // Expiry goes through forceShower so that the end is posted to the API.
        if (s != null && level.getGameTime() >= s.until()) {
            forceShower(level, 0);
            s = null;
        }
        if (s == null) {
            // Rolled once a minute at night: about one a week.
            long time = level.getDayTime() % 24000L;
            // This rolls every 1200 ticks between day times 13000 and 22000, in the overworld
            // only, at a chance of 1.2% × frequency, and needs the API's permission at world
            // spawn.
            if (level.getGameTime() % 1200 == 0 && time > 13000L && time < 22000L && level.dimension() == Level.OVERWORLD
                    && r.nextFloat() < 0.012F * FrontApi.frequency(level, DisasterKind.METEOR_SHOWER)
                    && FrontApi.naturalStart(level, DisasterKind.METEOR_SHOWER, level.getSharedSpawnPos())) {
                // Strength is 0.5..1, scaled by the configured strength and kept within 0..1.
                float strength = Mth.clamp((0.5F + 0.5F * r.nextFloat())
                        * FrontApi.strength(level, DisasterKind.METEOR_SHOWER), 0.0F, 1.0F);
                SHOWERS.put(level.dimension(), new Shower(strength, level.getGameTime() + SHOWER_TICKS));
            }
            // A shower does not drop a meteor on the tick it starts.
            return;
        }
        // A real one near some player, about every four minutes at full strength.
        List<ServerPlayer> players = level.players();
        // The per-tick chance is intensity/4800 × frequency. At full intensity that is one meteor
        // per 4800 ticks on average, which is four minutes.
        if (players.isEmpty() || r.nextFloat() >= showerIntensity(level) / 4800.0F * FrontApi.frequency(level, DisasterKind.METEOR)) return;
        ServerPlayer p = players.get(r.nextInt(players.size()));
        double angle = r.nextDouble() * Math.PI * 2.0D;
        // The meteor lands 48 to 160 blocks from the chosen player.
        double dist = 48.0D + r.nextDouble() * 112.0D;
        BlockPos at = BlockPos.containing(p.getX() + Math.cos(angle) * dist, 0.0D, p.getZ() + Math.sin(angle) * dist);
        if (!FrontLevels.loaded(level, at)) return;
        // The heightmap gives the free block above the ground, so one block lower is the surface
        // itself.
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, at).below();
        if (!FrontApi.naturalStart(level, DisasterKind.METEOR, ground)) return;
        // Size is 3 to 6, scaled by strength, rounded and kept at least 2.
        int size = Math.max(2, Math.round((3 + r.nextInt(4)) * FrontApi.strength(level, DisasterKind.METEOR)));
        // Passing the ground as ref makes the meteor come in from within 40 blocks of its target.
        launch(level, ground.getCenter(), ground, size);
    }

    public static void clear() {
        // This forgets showers in every dimension without posting their ends.
        SHOWERS.clear();
    }
}
