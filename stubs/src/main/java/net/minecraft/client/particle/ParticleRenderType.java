// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.particle;

public enum ParticleRenderType { PARTICLE_SHEET_OPAQUE, PARTICLE_SHEET_TRANSLUCENT }
