package com.torlaria.client;

import com.torlaria.FrontConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.phys.Vec3;

/** Overworld sky/cloud rendering override for Torlaria weather cells. */
public final class FrontOverworldEffects extends DimensionSpecialEffects.OverworldEffects {
    /**
     * Returning false lets vanilla rain and snow draw. The override takes effect only while a
     * weather cell is active and asks for it.
     */
    @Override
    public boolean renderSnowAndRain(net.minecraft.client.multiplayer.ClientLevel level, int ticks, float partialTick,
                                     LightTexture lightTexture, double camX, double camY, double camZ) {
        if (!ClientWeatherState.active() || !ClientWeatherState.current().override()) {
            return false;
        }
        var buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        // The light layer must stay on while vertices are written, and the batch must be flushed
        // before it is turned off.
        lightTexture.turnOnLightLayer();
        boolean handled = CellWeatherRenderer.INSTANCE.renderSnowAndRain(buffers, new Vec3(camX, camY, camZ));
        buffers.endBatch();
        lightTexture.turnOffLightLayer();
        return handled;
    }

    @Override
    public boolean tickRain(net.minecraft.client.multiplayer.ClientLevel level, int ticks, net.minecraft.client.Camera camera) {
        return CellWeatherRenderer.INSTANCE.tickRain(level, ticks, camera);
    }

    @Override
    public boolean renderClouds(net.minecraft.client.multiplayer.ClientLevel level, int ticks, float partialTick,
                                com.mojang.blaze3d.vertex.PoseStack poseStack,
                                double camX, double camY, double camZ,
                                org.joml.Matrix4f modelViewMatrix, org.joml.Matrix4f projectionMatrix) {
        // Returning true skips vanilla clouds, but only while a cell is active and cloud layers
        // are enabled in the client config.
        return ClientWeatherState.active() && FrontConfig.CLIENT.cloudLayersEnabled.get();
    }
}
