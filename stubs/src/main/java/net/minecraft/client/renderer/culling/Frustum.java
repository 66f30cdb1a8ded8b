// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.*;

public record Frustum(Vec3 camera, double range) {
	/**
	 * This is only a distance test, while Minecraft tests the view frustum planes.
	 */
	public boolean isVisible(AABB box) { return box.inflate(range).contains(camera); }
}
