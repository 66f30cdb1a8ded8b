// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;

public abstract class Particle {
	protected final ClientLevel level;
	protected double x, y, z, xd, yd, zd;
	protected boolean onGround, removed;
	protected int age, lifetime = 20;
	protected float gravity, friction = 0.98F;
	protected Particle(ClientLevel level, double x, double y, double z) { this.level = level; this.x = x; this.y = y; this.z = z; }

	public void tick() {
		if (age++ >= lifetime) {
			remove();
			return;
		}
		// Motion stops on entering any non-air block, where the real particle collides with blocks
		// axis by axis.
		yd -= 0.04 * gravity; onGround = !level.getBlockState(BlockPos.containing(x + xd, y + yd, z + zd)).isAir();
		if (onGround) {
			xd = yd = zd = 0;
		}
		x += xd; y += yd; z += zd; xd *= friction; yd *= friction; zd *= friction;
	}
	/**
	 * Color and alpha are ignored here; the real particle stores them for rendering.
	 */
	public void setColor(float r, float g, float b) {}
	protected void setAlpha(float alpha) {}
	protected int getLightColor(float partialTick) { return LevelRenderer.getLightColor(level, BlockPos.containing(x, y, z)); }
	public void remove() { removed = true; }
	public boolean isAlive() { return !removed; }
	public abstract ParticleRenderType getRenderType();
}
