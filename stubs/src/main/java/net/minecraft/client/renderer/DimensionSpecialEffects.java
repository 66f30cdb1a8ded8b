// Stand-in for Minecraft 1.21.1 / NeoForge 21.1.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Takes no cloud height, sky type or lighting settings, which the real constructor requires.
 */
public abstract class DimensionSpecialEffects {
	public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();
	private static final DimensionSpecialEffects OVERWORLD = new OverworldEffects();
	public static DimensionSpecialEffects forType(ResourceLocation effects) { return EFFECTS.getOrDefault(effects, OVERWORLD); }
	public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick, LightTexture lightTexture, double camX, double camY, double camZ) { return false; }
	public boolean tickRain(ClientLevel level, int ticks, Camera camera) { return false; }
	public boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, double camX, double camY, double camZ,
								Matrix4f modelViewMatrix, Matrix4f projectionMatrix) { return false; }

	public static class OverworldEffects extends DimensionSpecialEffects {}
}
