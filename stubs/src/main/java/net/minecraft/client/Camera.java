// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
	private Vec3 position = Vec3.ZERO;
	/**
	 * Takes the eye position directly instead of deriving it from an entity.
	 */
	public void setup(Vec3 position) { this.position = position; }
	public Vec3 getPosition() { return position; }
}
