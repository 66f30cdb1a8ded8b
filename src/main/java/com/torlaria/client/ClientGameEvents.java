/*
 * Routes client tick, world render, camera, fog, GUI and logout events to the weather and hazard
 * subsystems. Each tick the weather state updates first, then the renderers and effects that read
 * it. Each frame, at the after-weather stage, the sky and cloud renderers submit into one
 * full-bright collector, which is flushed at the end. Fog distance and colour combine the weather,
 * ash and wildfire values, and logging out clears the stored state.
 */
package com.torlaria.client;

import com.torlaria.FrontConfig;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client game-bus hooks: ticking, world rendering, camera shake, fog, HUD and logout cleanup.
 */
@EventBusSubscriber(modid = "torlaria", value = Dist.CLIENT)
public final class ClientGameEvents {

    private ClientGameEvents() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // All tick work is skipped while no level is loaded, which also covers tickPhenomena
        // reading mc.level.
        if (mc.level == null) return;
        // Runs before the others so CellWeatherRenderer reads this tick's weather state.
        ClientWeatherState.tick(mc);
        CloudLayerRenderer.INSTANCE.tick(mc);
        CellWeatherRenderer.INSTANCE.tickParticles(mc);
        CellWeatherRenderer.INSTANCE.tickPhenomena(mc);
        StormSkyRenderer.INSTANCE.tick(mc);
        MeteorShowerRenderer.INSTANCE.tick(mc);
        EarthquakeClient.tick(mc);
        VolcanoClient.tick(mc);
        WildfireClient.tick(mc);
        CameraShake.tick(mc);
        ClientEffects.tick(mc);
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        // The event fires once per stage; drawing only at the after-weather stage keeps these
        // layers from being drawn several times a frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        Vec3 cam = event.getCamera().getPosition();
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Uses the same wrapped time base as the cell weather ribbons.
        float time = mc.level.getGameTime() % 100_000 + partial;

        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // Full-bright packed light.
        SubmitNodeCollector collector = new SubmitNodeCollector(buffers, 0xF000F0);
        PoseStack poseStack = new PoseStack();

        AuroraRenderer.INSTANCE.submit(collector, poseStack, time);
        MeteorShowerRenderer.INSTANCE.submit(collector, poseStack, partial);
        StormSkyRenderer.INSTANCE.submit(collector, poseStack, cam, time);
        VolcanoClient.submit(collector, poseStack, cam, time);
        WildfireClient.submit(collector, poseStack, cam, time);
        // Shade the cloud layers with the level's current cloud colour.
        if (FrontConfig.CLIENT.cloudLayersEnabled.get()) {
            Vec3 cloudColor = mc.level.getCloudColor(partial);
            // Packs the 0 to 1 colour into opaque ARGB, so white (1, 1, 1) becomes 0xFFFFFFFF; it
            // is set before submit so the clouds use this frame's colour.
            CloudLayerRenderer.INSTANCE.setShadedColor(0xFF000000
                    | ((int) (cloudColor.x * 255) << 16)
                    | ((int) (cloudColor.y * 255) << 8)
                    | (int) (cloudColor.z * 255));
        }
        CloudLayerRenderer.INSTANCE.submit(collector, poseStack, cam);

        // One flush after all submitters draws everything queued into the shared buffers this
        // frame.
        buffers.endBatch();
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // With no shake the camera angles are left untouched.
        if (CameraShake.amplitude() <= 0f) return;
        if (Minecraft.getInstance().level == null) return;
        float t = Minecraft.getInstance().level.getGameTime() % 100_000 + (float) event.getPartialTick();
        event.setYaw(event.getYaw() + CameraShake.yaw(t));
        event.setPitch(event.getPitch() + CameraShake.pitch(t));
        event.setRoll(event.getRoll() + CameraShake.roll(t));
    }

    /** Fog pinches in for any sky hazard, so you sense the event before the geometry reads. */
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        float loss = Math.max(ClientWeatherState.visibilityLoss(),
                Math.max(VolcanoClient.ash(), WildfireClient.haze()));
        // Water and lava keep their own fog.
        if (loss <= 0.01f || event.getType() == FogType.WATER || event.getType() == FogType.LAVA) return;
        // Loss 0.6 scales the far plane to 0.4 and the near plane to 0.16; the floor keeps the far
        // plane from dropping below 5 percent.
        float far = Math.max(0.05f, 1f - loss);
        event.scaleFarPlaneDistance(far);
        event.scaleNearPlaneDistance(far * far);
        // NeoForge applies the scaled fog planes only when the RenderFog event is cancelled.
        event.setCanceled(true);
    }

    /** Blends the fog colour toward the weather tint, then wildfire smoke, then volcanic ash. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float blend = ClientWeatherState.tintStrength();
        if (blend > 0.01f) {
            // Each block is a linear blend toward a target colour, so a later one can override an
            // earlier one: with ash at 1 the result is exactly (0.30, 0.27, 0.25), whatever the
            // tint or haze.
            event.setRed(event.getRed() + (ClientWeatherState.tintR() - event.getRed()) * blend);
            event.setGreen(event.getGreen() + (ClientWeatherState.tintG() - event.getGreen()) * blend);
            event.setBlue(event.getBlue() + (ClientWeatherState.tintB() - event.getBlue()) * blend);
        }
        float haze = WildfireClient.haze();
        if (haze > 0.01f) {
            event.setRed(event.getRed() + (0.62f - event.getRed()) * haze);
            event.setGreen(event.getGreen() + (0.38f - event.getGreen()) * haze);
            event.setBlue(event.getBlue() + (0.20f - event.getBlue()) * haze);
        }
        float ash = VolcanoClient.ash();
        if (ash > 0.01f) {
            event.setRed(event.getRed() + (0.30f - event.getRed()) * ash);
            event.setGreen(event.getGreen() + (0.27f - event.getGreen()) * ash);
            event.setBlue(event.getBlue() + (0.25f - event.getBlue()) * ash);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Post fires after the vanilla GUI, so the fuel gauge and impact flash are drawn on top of
        // it.
        ClientEffects.renderHud(event.getGuiGraphics());
    }

    /** Clears client state so it doesn't carry over into the next world. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientWeatherState.reset();
        ClientEffects.reset();
        EarthquakeClient.reset();
        VolcanoClient.reset();
        WildfireClient.reset();
        MeteorShowerRenderer.INSTANCE.reset();
    }
}
