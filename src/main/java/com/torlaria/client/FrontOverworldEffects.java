/*
 * Swaps the overworld's weather drawing for the mod's cell weather when the client weather state
 * asks for it, and returns false otherwise so the game falls back to its own rain, snow and
 * clouds. It keeps the vanilla overworld sky and delegates precipitation to CellWeatherRenderer.
 */
package com.torlaria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.torlaria.FrontConfig;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Overworld sky/cloud rendering override for Torlaria weather cells. */
public final class FrontOverworldEffects extends DimensionSpecialEffects.OverworldEffects {
    @Override
    public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick,
                                     LightTexture lightTexture, double camX, double camY, double camZ) {
        // With no active state, or a state that does not set override, returning false lets
        // vanilla draw its own rain and snow.
        if (!ClientWeatherState.active() || !ClientWeatherState.current().override()) {
            return false;
        }
        var buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        lightTexture.turnOnLightLayer();
        boolean handled = CellWeatherRenderer.INSTANCE.renderSnowAndRain(buffers, new Vec3(camX, camY, camZ));
        // The batch is flushed while the light layer is still on, so the queued precipitation
        // geometry is drawn with the lightmap bound.
        buffers.endBatch();
        lightTexture.turnOffLightLayer();
        return handled;
    }

    @Override
    public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
        // Always delegates; CellWeatherRenderer decides whether vanilla rain ticking is replaced.
        return CellWeatherRenderer.INSTANCE.tickRain(level, ticks, camera);
    }

    @Override
    public boolean renderClouds(ClientLevel level, int ticks, float partialTick,
                                PoseStack poseStack,
                                double camX, double camY, double camZ,
                                Matrix4f modelViewMatrix, Matrix4f projectionMatrix) {
        // Returning true marks clouds as handled, so vanilla clouds are skipped and this method
        // draws nothing itself while weather is active and cloud layers are enabled.
        return ClientWeatherState.active() && FrontConfig.CLIENT.cloudLayersEnabled.get();
    }
}
