// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);
	class BufferSource implements MultiBufferSource {
		private final Map<RenderType, int[]> pending = new HashMap<>();
		private int drawn;

		public VertexConsumer getBuffer(RenderType type) {
			int[] count = pending.computeIfAbsent(type, t -> new int[1]);
			return new VertexConsumer() {
				// Only counts vertices; nothing is stored or drawn, and endBatch adds the counts
				// into drawn.
				public VertexConsumer addVertex(float x, float y, float z) {
					count[0]++;
					return this;
				}
			};
		}

		public void endBatch() {
			pending.values().forEach(c -> drawn += c[0]);
			pending.clear();
		}

		public void endBatch(RenderType type) {
			int[] c = pending.remove(type);
			if (c != null) drawn += c[0];
		}
		public int drawn() { return drawn; }

		public void reset() {
			pending.clear();
			drawn = 0;
		}
	}
}
