// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.vertex;

import org.joml.*;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);
	default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
		Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
		return addVertex(p.x, p.y, p.z);
	}
	default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return addVertex(pose.pose(), x, y, z); }
	/**
	 * These setters drop their values; Minecraft's consumers record them per vertex.
	 */
	default VertexConsumer setColor(int argb) { return this; }
	default VertexConsumer setUv(float u, float v) { return this; }
	default VertexConsumer setOverlay(int packed) { return this; }
	default VertexConsumer setLight(int packed) { return this; }
	default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
}
