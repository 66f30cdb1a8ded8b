// Stand-in for Minecraft 1.21.1 (not the game's code): a kind of particle.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
