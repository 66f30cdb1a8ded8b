// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

@FunctionalInterface
public interface ParticleProvider<T extends ParticleOptions> {
	Particle createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd);
}
