/*
 * Replaces vanilla rain and snow with weather driven by ClientWeatherState. Each frame,
 * renderSnowAndRain draws one textured ribbon per chosen block column around the camera. tickRain
 * tells the caller whether vanilla rain ticking is switched off. Each tick, tickParticles spawns
 * falling and splash particles and plays a throttled rain sound, and tickPhenomena adds plumes
 * around storm and flood entities. The single INSTANCE holds the only state kept between calls,
 * soundCooldown; every other value is recomputed from the weather state on each call.
 */
package com.torlaria.client;

import com.torlaria.Front;
import com.torlaria.atmosphere.PrecipType;
import com.torlaria.client.render.Quads;
import com.torlaria.entity.DustDevilEntity;
import com.torlaria.entity.FloodSurgeEntity;
import com.torlaria.entity.HaboobEntity;
import com.torlaria.entity.TornadoEntity;
import com.torlaria.entity.TsunamiEntity;
import com.torlaria.registry.FrontParticles;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Cell-driven precipitation: rain/snow/hail columns, particles and rain ambience that replace
 * vanilla weather while the client weather state overrides it.
 */
public final class CellWeatherRenderer {

    /**
     * Shared singleton; the private constructor means soundCooldown lives in this one object
     * across all ticks.
     */
    public static final CellWeatherRenderer INSTANCE = new CellWeatherRenderer();

    private static final RenderType RAIN = RenderType.entityTranslucent(Front.id("textures/environment/cell_rain.png"));
    private static final RenderType SNOW = RenderType.entityTranslucent(Front.id("textures/environment/cell_snow.png"));
    private static final RenderType HAIL = RenderType.entityTranslucent(Front.id("textures/environment/cell_hail.png"));

    /**
     * Ticks left before another rain sound may play; it is lowered only on ticks that produced a
     * splash position, then set back to 2, 3 or 4.
     */
    private int soundCooldown;

    private CellWeatherRenderer() {}

    /** Return true to replace vanilla rain and snow rendering. */
    public boolean renderSnowAndRain(MultiBufferSource bufferSource, Vec3 camPos) {
        // Only replace vanilla weather while the cell weather overrides it.
        if (!ClientWeatherState.active() || !ClientWeatherState.current().override()) {
            return false;
        }
        PrecipType type = ClientWeatherState.precip();
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Returning true even with nothing to draw still hides vanilla weather, because the
        // override is on.
        if (!type.isFalling() || level == null || ClientWeatherState.inEye()) {
            // Clear skies or the calm of a hurricane's eye: no precipitation.
            return true;
        }

        float intensity = ClientWeatherState.current().precipIntensity();
        // Fancy graphics covers a 21 by 21 grid of columns around the camera, fast graphics an 11
        // by 11 grid.
        int radius = Minecraft.useFancyGraphics() ? 10 : 5;

        RenderType tex = switch (type) {
            case SNOW -> SNOW;
            case HAIL -> HAIL;
            default -> RAIN;
        };

        // Alpha rises with intensity and then saturates: rain at intensity 0.3 gets 150 * 0.7 =
        // 105, and any intensity of 0.6 or more gives the full 150; hail has a fixed alpha.
        int color = switch (type) {
            case SNOW -> ARGB.color((int) (220 * Math.min(1F, 0.4F + intensity)), 255, 255, 255);
            case HAIL -> ARGB.color(230, 240, 248, 255);
            case DRIZZLE -> ARGB.color((int) (90 * Math.min(1F, 0.4F + intensity)), 205, 215, 230);
            case FREEZING_RAIN -> ARGB.color((int) (180 * Math.min(1F, 0.5F + intensity)), 200, 230, 255);
            default -> ARGB.color((int) (150 * Math.min(1F, 0.4F + intensity)), 210, 220, 235);
        };

        float fallSpeed = switch (type) {
            case SNOW -> 0.12F;
            case HAIL -> 2.2F;
            case DRIZZLE -> 0.6F;
            default -> 1.4F;
        };
        // Wind is scaled to a lean per block of column height, applied through tiltX and tiltZ.
        float windX = ClientWeatherState.current().windX() * 0.05F;
        float windZ = ClientWeatherState.current().windZ() * 0.05F;
        // Game time is wrapped at 100000 ticks before the partial tick is added, so the float
        // keeps enough fractional precision for smooth scrolling.
        float time = (level.getGameTime() % 100_000) + mc.getTimer().getGameTimeDeltaPartialTick(false);
        int camX = Mth.floor(camPos.x);
        int camY = Mth.floor(camPos.y);
        int camZ = Mth.floor(camPos.z);

        VertexConsumer buffer = bufferSource.getBuffer(tex);
        // A fresh identity pose: vertices are given relative to the camera position, not in world
        // coordinates.
        PoseStack poseStack = new PoseStack();
        PoseStack.Pose pose = poseStack.last();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // Share of columns that get a ribbon: intensity 0.5 gives 0.3 + 0.3 = 0.6, intensity 0.9
        // or more caps at 0.85, and drizzle is fixed at 0.4.
        float density = type == PrecipType.DRIZZLE ? 0.4F : Math.min(0.85F, 0.3F + intensity * 0.6F);

        for (int z = camZ - radius; z <= camZ + radius; z++) {
            for (int x = camX - radius; x <= camX + radius; x++) {
                // Deterministic hash of the column coordinates, so the same columns stay drawn
                // from frame to frame; its low byte decides whether the column draws and its next
                // byte sets the texture phase.
                int h = (x * 3121 + x * x * 45_238_971) ^ (z * 418_711 + z * z * 13_761);
                float frac = (h & 0xFF) / 255F;
                // With density 0.6 a column draws when its low byte is at most 153.
                if (frac > density) continue;

                int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                // The ribbon spans the camera's vertical band but never starts below the surface:
                // with camY 64 and radius 10, top 70 gives 70 to 74, while top 80 gives 80 to 80,
                // so the column is skipped because the surface lies above the whole band.
                int yMin = Math.max(camY - radius, top);
                int yMax = Math.max(camY + radius, top);
                if (yMax <= yMin) continue;

                float xx = (float) (x + 0.5 - camPos.x);
                float zz = (float) (z + 0.5 - camPos.z);
                float horizontalDist = Mth.sqrt(xx * xx + zz * zz);
                // Clamped so a camera standing on a column centre does not divide by zero below.
                if (horizontalDist < 0.01F) horizontalDist = 0.01F;

                // Ribbon width: perpendicular to camera->column, so it always faces the screen.
                float rx = -zz / horizontalDist * 0.5F;
                float rz = xx / horizontalDist * 0.5F;

                float yBase = (float) (yMin - camPos.y);
                float yApex = (float) (yMax - camPos.y);
                // The top edge is shifted by the wind times the column height, so taller ribbons
                // lean further.
                float tiltX = windX * (yMax - yMin);
                float tiltZ = windZ * (yMax - yMin);

                float vPhaseOffset = ((h >>> 8) & 0xFF) / 255F;
                // Negative and growing with time, so the texture moves downward; the hashed phase
                // keeps columns from scrolling in step.
                float v = -((time * fallSpeed / 8F) + vPhaseOffset * 4F);

                float u = 0;
                if (type == PrecipType.SNOW) {
                    u = (float) Math.sin(time * 0.01F + vPhaseOffset * 6F) * 0.3F;
                }

                // Fades alpha with horizontal distance: with radius 10, a column 5.5 blocks away
                // keeps 1 - 5.5/11 = 0.5, and anything past 8.25 blocks is held at 0.25.
                float distFade = Mth.clamp(1F - horizontalDist / (radius + 1F), 0.25F, 1F);
                int quadColor = ARGB.color(
                        (int) (ARGB.alpha(color) * distFade),
                        ARGB.red(color), ARGB.green(color), ARGB.blue(color));
                // Light is sampled at the surface or the camera height, whichever is higher, so
                // the whole ribbon shares one light value.
                int light = LevelRenderer.getLightColor(level, mutable.set(x, Math.max(camY, top), z));

                // V is tied to world Y at a quarter per block, so the texture repeats every four
                // blocks and stays anchored in the world as the camera moves up or down.
                Quads.quad(buffer, pose,
                        new float[]{ xx - rx, yBase, zz - rz },
                        new float[]{ xx + rx, yBase, zz + rz },
                        new float[]{ xx + rx + tiltX, yApex, zz + rz + tiltZ },
                        new float[]{ xx - rx + tiltX, yApex, zz - rz + tiltZ },
                        u, v + yMax * 0.25F,
                        u + 1.0F, v + yMin * 0.25F,
                        quadColor, light, 0.0F, 1.0F, 0.0F);
            }
        }

        // Flush this render type right away when the source batches draws.
        if (bufferSource instanceof MultiBufferSource.BufferSource source) {
            source.endBatch(tex);
        }
        return true;
    }

    /** Suppresses vanilla rain ticking while the cell weather overrides it. */
    public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
        // Gives the same answer as the opening check of renderSnowAndRain, so vanilla rain ticking
        // and drawing are switched off together.
        return ClientWeatherState.active() && ClientWeatherState.current().override();
    }

    /** Cell-shaped precipitation particles. No-op with no cell over the player. */
    public void tickParticles(Minecraft mc) {
        ClientLevel level = mc.level;
        // Unlike rendering, particles spawn whenever the weather state is active, whether or not
        // it overrides vanilla.
        if (level == null || mc.player == null || !ClientWeatherState.active()) return;
        PrecipType type = ClientWeatherState.precip();
        if (!type.isFalling()) return;

        float intensity = ClientWeatherState.current().precipIntensity();
        RandomSource random = level.getRandom();
        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        boolean liquid = type.isLiquid();
        // Splash particles are added only when vanilla rain is overridden or the biome at the
        // camera would not itself rain.
        boolean vanillaSplashes = liquid && !ClientWeatherState.current().override()
                && level.getBiome(BlockPos.containing(cam)).value().getPrecipitationAt(BlockPos.containing(cam))
                   == Biome.Precipitation.RAIN;

        // Attempts per tick: rain at intensity 0.5 tries (int) 12 + 1 = 13 columns and snow (int)
        // 6 + 1 = 7, with at least one attempt even at zero intensity.
        int count = (int) (intensity * (type == PrecipType.SNOW ? 12 : 24)) + 1;
        BlockPos camPos = BlockPos.containing(cam);
        BlockPos lastSplash = null;

        for (int i = 0; i < count; i++) {
            // A random column within 10 blocks of the camera on each axis.
            int x = camPos.getX() + random.nextInt(21) - 10;
            int z = camPos.getZ() + random.nextInt(21) - 10;
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
            // Columns whose surface is more than 12 blocks above or below the camera are skipped,
            // which lowers the real number of particles.
            if (Math.abs(top.getY() - camPos.getY()) > 12) continue;
            double px = x + random.nextDouble();
            double pz = z + random.nextDouble();
            switch (type) {
                // Snowflakes start 4 to 10 blocks above the surface and drift with a hundredth of
                // the wind.
                case SNOW -> level.addParticle(FrontParticles.SNOW_FLAKE.get(), px,
                        top.getY() + 4 + random.nextDouble() * 6, pz,
                        ClientWeatherState.current().windX() * 0.01, -0.05,
                        ClientWeatherState.current().windZ() * 0.01);
                // Hail stones spawn just above the surface with an upward start speed of 0.25.
                case HAIL -> level.addParticle(FrontParticles.HAIL_STONE.get(), px, top.getY() + 0.1, pz,
                        0, 0.25, 0);
                default -> {
                    // One in three attempts also adds a falling streak 3 to 7 blocks up.
                    if (random.nextInt(3) == 0) {
                        level.addParticle(FrontParticles.RAIN_STREAK.get(), px,
                                top.getY() + 3 + random.nextDouble() * 4, pz, 0, -1.2, 0);
                    }
                    if (!vanillaSplashes) {
                        level.addParticle(ParticleTypes.RAIN, px, top.getY() + 0.05, pz, 0, 0, 0);
                        // The sound plays at the last splash. Snow, hail and vanilla-rain areas
                        // never set this, so they stay silent here.
                        lastSplash = top;
                    }
                }
            }
        }

        // The cooldown counts down only on ticks that produced a splash, so dry ticks never use it
        // up.
        if (lastSplash != null && --soundCooldown <= 0) {
            soundCooldown = 2 + random.nextInt(3);
            // With cover overhead, play the muffled rain-above sound at a lower pitch.
            boolean sheltered = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, camPos).getY() > camPos.getY();
            // Rain at intensity 0.5 plays at 0.2 * 1.0 = 0.2; drizzle at the same intensity plays
            // at 0.08.
            float volume = (type == PrecipType.DRIZZLE ? 0.08F : 0.2F) * (0.5F + intensity);
            level.playLocalSound(lastSplash, sheltered ? SoundEvents.WEATHER_RAIN_ABOVE : SoundEvents.WEATHER_RAIN,
                    SoundSource.WEATHER, volume, sheltered ? 0.5F : 1.0F, false);
        }
    }

    /** Sand, dust, debris and spray off phenomena. */
    public void tickPhenomena(Minecraft mc) {
        // Expects mc.level to be non-null; onClientTick returns before calling this when it is
        // null.
        for (var e : mc.level.entitiesForRendering()) {
            // Waterspout tornadoes, flood surges and tsunamis all give sea spray; entities of any
            // other type get no plume.
            var type = e instanceof TornadoEntity t ? t.isWaterspout() ? FrontParticles.SEA_SPRAY : FrontParticles.DEBRIS_CHIP
                    : e instanceof HaboobEntity ? FrontParticles.SAND_BILLOW : e instanceof DustDevilEntity ? FrontParticles.DUST_MOTE
                    : e instanceof FloodSurgeEntity || e instanceof TsunamiEntity ? FrontParticles.SEA_SPRAY : null;
            if (type != null) Plumes.spawn(mc, type.get(), e.getX(), e.getY(), e.getZ(), 6, 2);
        }
    }
}
