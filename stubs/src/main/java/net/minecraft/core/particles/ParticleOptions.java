// Stand-in for Minecraft 1.21.1 (not the game's code): what a particle spawn carries: its type and any parameters.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
