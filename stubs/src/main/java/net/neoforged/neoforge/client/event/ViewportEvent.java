// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.material.FogType;
import net.neoforged.bus.api.*;

public abstract class ViewportEvent extends Event {
	private final double partialTick;
	protected ViewportEvent(double partialTick) { this.partialTick = partialTick; }
	public double getPartialTick() { return partialTick; }

	public static class ComputeCameraAngles extends ViewportEvent {
		private float yaw, pitch, roll;

		public ComputeCameraAngles(double partialTick, float yaw, float pitch, float roll) {
			super(partialTick);
			this.yaw = yaw; this.pitch = pitch; this.roll = roll;
		}
		public float getYaw() { return yaw; }
		public void setYaw(float yaw) { this.yaw = yaw; }
		public float getPitch() { return pitch; }
		public void setPitch(float pitch) { this.pitch = pitch; }
		public float getRoll() { return roll; }
		public void setRoll(float roll) { this.roll = roll; }
	}

	public static class RenderFog extends ViewportEvent implements ICancellableEvent {
		private final FogType type;
		private float near, far;

		public RenderFog(double partialTick, FogType type, float near, float far) {
			super(partialTick);
			this.type = type; this.near = near; this.far = far;
		}
		public FogType getType() { return type; }
		/**
		 * Scaled distances are stored but never read in this stub; NeoForge applies them to the
		 * fog when the event is cancelled.
		 */
		public void scaleNearPlaneDistance(float factor) { near *= factor; }
		public void scaleFarPlaneDistance(float factor) { far *= factor; }
	}

	public static class ComputeFogColor extends ViewportEvent {
		private float red, green, blue;

		public ComputeFogColor(double partialTick, float red, float green, float blue) {
			super(partialTick);
			this.red = red; this.green = green; this.blue = blue;
		}
		public float getRed() { return red; }
		public void setRed(float red) { this.red = red; }
		public float getGreen() { return green; }
		public void setGreen(float green) { this.green = green; }
		public float getBlue() { return blue; }
		public void setBlue(float blue) { this.blue = blue; }
	}
}
