/*
 * A single particle type that draws every weather effect, each look given by one of the Spec
 * constants. The Provider binds a Spec and sprite set to a particle type, and each spawn goes
 * through it into the constructor, which randomises jitter, size and lifetime. The base particle
 * moves the particle using the Spec's gravity and friction, while tick advances the sprite, fades,
 * grows and drops rain on landing.
 */
package com.torlaria.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * One particle class shared by the weather effects. A {@code Spec} describes a look
 * completely — sprite size, colour, lifetime range, gravity, friction, and a handful of
 * flags (glow, fade-out, translucent, growth); the render and tick logic are common to
 * all of them.
 */
public class WeatherParticle extends TextureSheetParticle {

    /**
     * Behaviour data for one weather visual.
     */
    public record Spec(
            float gravity,
            float friction,
            float size,
            int minLife, int maxLife,
            boolean translucent,
            float startAlpha,
            boolean fadeOut,
            float growth,
            float r, float g, float b,
            boolean glow
    ) {}

    /** All known weather effects. */
    public static final Spec RAIN_STREAK   = new Spec(1.2F,  0.98F, 0.08F,  8, 14, true,  0.7F, false, 0.0F,  0.75F, 0.82F, 0.95F, false);
    /**
     * Negative gravity, as in CLOUD_WISP, EMBER and SAND_BILLOW, makes the base particle physics
     * lift the particle instead of pulling it down.
     */
    public static final Spec SNOW_FLAKE   = new Spec(0.05F, 0.97F, 0.09F,  60,120, false, 1.0F, true,  0.0F,  0.95F, 0.97F, 1.0F,  false);
    public static final Spec HAIL_STONE   = new Spec(0.9F,  0.9F,  0.07F,  20, 40, false, 1.0F, false, 0.0F,  0.94F, 0.97F, 1.0F,  false);
    public static final Spec DUST_MOTE    = new Spec(0.01F, 0.96F, 0.12F,  40, 80, true,  0.8F, true,  0.0F,  0.84F, 0.72F, 0.52F, false);
    public static final Spec CLOUD_WISP   = new Spec(-0.005F,0.96F,0.35F, 40, 90, true,  0.5F, true,  0.01F, 0.97F, 0.97F, 0.98F, false);
    public static final Spec DEBRIS_CHIP  = new Spec(0.6F,  0.97F, 0.10F, 30, 60, false, 1.0F, false, 0.0F,  0.45F, 0.40F, 0.35F, false);
    public static final Spec SEA_SPRAY    = new Spec(0.35F, 0.95F, 0.30F, 20, 45, true, 0.85F,true,  0.03F, 0.93F, 0.97F, 1.0F,  false);
    public static final Spec EMBER        = new Spec(-0.02F,0.96F, 0.07F, 25, 60, true, 1.0F, true,  0.0F,  1.0F,  0.62F, 0.2F,  true);
    public static final Spec SAND_BILLOW  = new Spec(-0.004F,0.97F,0.90F, 40, 80, true, 0.6F, true,  0.05F, 0.78F, 0.6F,  0.4F,  false);

    /**
     * Kept for the whole life of the particle because tick, getLightColor and getRenderType read
     * its flags on every call.
     */
    private final Spec spec;
    private final SpriteSet sprites;

    public WeatherParticle(ClientLevel level, double x, double y, double z,
                            double xd, double yd, double zd,
                            Spec spec, SpriteSet sprites, RandomSource random) {
        super(level, x, y, z);
        this.spec = spec;
        this.sprites = sprites;
        this.gravity = spec.gravity();
        this.friction = spec.friction();

        // Slight horizontal jitter so spawned bursts don't look like a wall of identical quads.
        this.xd = xd + (random.nextFloat() - 0.5F) * 0.02F;
        this.yd = yd;
        this.zd = zd + (random.nextFloat() - 0.5F) * 0.02F;

        // Size varies by plus or minus 20 percent, so RAIN_STREAK's 0.08 gives quads from 0.064 up
        // to just under 0.096.
        this.quadSize = spec.size() * (0.8F + random.nextFloat() * 0.4F);
        // The upper bound is exclusive: RAIN_STREAK gives 8 plus nextInt(6), so 8 to 13 ticks.
        // When maxLife is not above minLife, the max(1, ...) makes nextInt(1) return 0, so the
        // lifetime is exactly minLife.
        this.lifetime = spec.minLife() + random.nextInt(Math.max(1, spec.maxLife() - spec.minLife()));
        this.setColor(spec.r(), spec.g(), spec.b());
        this.setAlpha(spec.startAlpha());
        // Runs after lifetime is set, because the frame is chosen from age against lifetime.
        this.setSpriteFromAge(sprites);
    }

    @Override
    protected int getLightColor(float partialTick) {
        return spec.glow() ? 0xF000F0 : super.getLightColor(partialTick);
    }

    /**
     * Specs whose alpha should blend go to the translucent sheet, and the rest to the opaque
     * sheet.
     */
    public ParticleRenderType getRenderType() {
        return spec.translucent()
                ? ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT
                : ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    @Override
    public void tick() {
        super.tick();
        this.setSpriteFromAge(sprites);
        if (spec.fadeOut()) {
            // Alpha falls linearly to zero at end of life; SNOW_FLAKE at age 30 of a 60-tick life
            // draws at 0.5.
            this.setAlpha(spec.startAlpha() * (1.0F - (float) this.age / this.lifetime));
        }
        // Growth adds up every tick, so SAND_BILLOW gains 0.05 a tick, about 4 units over an
        // 80-tick life.
        this.quadSize += spec.growth();
        // The check compares identity, so only the RAIN_STREAK instance itself, not an equal Spec,
        // vanishes on touching the ground.
        if (this.onGround && spec == RAIN_STREAK) this.remove();
    }

    /**
     * There is one provider per Spec and sprite set, and each particle it makes takes its
     * randomness from the level.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Spec spec;

        public Provider(SpriteSet sprites, Spec spec) {
            this.sprites = sprites;
            this.spec = spec;
        }

        @Override
        public Particle createParticle(SimpleParticleType options, ClientLevel level,
                                        double x, double y, double z,
                                        double xd, double yd, double zd) {
            return new WeatherParticle(level, x, y, z, xd, yd, zd, spec, sprites, level.getRandom());
        }
    }
}
