// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType RAIN = register("rain");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");

    private static SimpleParticleType register(String id) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType(false));
    }
}
