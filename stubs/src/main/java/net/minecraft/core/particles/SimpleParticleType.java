// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /**
     * The overrideLimiter flag is ignored, while Minecraft stores it on the type.
     */
    public SimpleParticleType(boolean overrideLimiter) {}

    public SimpleParticleType getType() { return this; }
}
