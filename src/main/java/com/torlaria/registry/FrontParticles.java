package com.torlaria.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The weather particles. Each is a plain particle type whose look comes from the sprite set of
 * the same name; the client binds them to WeatherParticle providers.
 */
public final class FrontParticles {

    private FrontParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "torlaria");

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RAIN_STREAK = register("rain_streak");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SNOW_FLAKE = register("snow_flake");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HAIL_STONE = register("hail_stone");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DUST_MOTE = register("dust_mote");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CLOUD_WISP = register("cloud_wisp");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DEBRIS_CHIP = register("debris_chip");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SEA_SPRAY = register("sea_spray");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER = register("ember");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SAND_BILLOW = register("sand_billow");

    /**
     * Not always-shown: the client's particle setting may thin them out.
     */
    private static DeferredHolder<ParticleType<?>, SimpleParticleType> register(String name) {
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }
}
