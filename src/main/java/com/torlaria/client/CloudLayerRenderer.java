/*
 * Draws a flat layer of cloud tiles at a fixed height while the local weather cell is active. tick
 * eases cover and darkness toward the cell's cloud cover and precipitation, advances a wind drift
 * offset, and sheds wisp particles when the camera is near the deck. submit decides which grid
 * tiles are filled by comparing a hash of each tile's position with cover.
 */
package com.torlaria.client;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.render.Quads;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.registry.FrontParticles;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** The cloud deck drawn instead of vanilla clouds while a cell is active: tiles by cloud cover, drifting with the wind. */
public final class CloudLayerRenderer {

    public static final CloudLayerRenderer INSTANCE = new CloudLayerRenderer();

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/environment/storm_cloud.png"));
    private static final float TILE = 16F;
    private static final float HEIGHT = 192F;

    private float cover;
    private float darkness;
    private double driftX;
    private double driftZ;
    private int shaded = 0xFFFFFFFF;

    private CloudLayerRenderer() {}

    public void tick(Minecraft mc) {
        var weather = ClientWeatherState.current();
        boolean on = ClientWeatherState.active();
        // Cover eases 3% a tick toward cloud cover as a fraction; from zero with 80% cover it
        // reaches 0.024 after one tick.
        cover += ((on ? weather.cloudCover() / 100F : 0F) - cover) * 0.03F;
        darkness += ((on ? Math.min(1F, weather.precipIntensity() * 1.2F) : 0F) - darkness) * 0.03F;
        // Drift keeps accumulating with the current wind, and submit subtracts it from the camera
        // so the tile grid slides.
        driftX += weather.windX() * 0.05;
        driftZ += weather.windZ() * 0.05;
        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        if (Math.abs(cam.y - HEIGHT) < 32) Plumes.spawn(mc, FrontParticles.CLOUD_WISP.get(), cam.x, HEIGHT - 8, cam.z, 32, 2 * cover);
    }

    public void setShadedColor(int opaqueArgb) {
        shaded = opaqueArgb;
    }

    public void submit(SubmitNodeCollector collector, PoseStack poseStack, Vec3 cam) {
        if (!ClientWeatherState.active() || !FrontConfig.CLIENT.cloudLayersEnabled.get() || cover < 0.02F) return;
        // Tile reach follows render distance clamped to 4..16, so at most 33 by 33 tiles are
        // drawn.
        int reach = Mth.clamp(Minecraft.getInstance().options.getEffectiveRenderDistance(), 4, 16);
        int base = Quads.lerp(0.55F * darkness, shaded, 0xFF000000);
        float y = (float) (HEIGHT - cam.y);
        double ox = cam.x - driftX;
        double oz = cam.z - driftZ;
        int tx0 = Mth.floor(ox / TILE);
        int tz0 = Mth.floor(oz / TILE);
        collector.submitCustomGeometry(poseStack, TYPE, (pose, buffer) -> {
            for (int dz = -reach; dz <= reach; dz++) {
                for (int dx = -reach; dx <= reach; dx++) {
                    // Hashing the tile coordinates gives each tile a fixed threshold. A tile
                    // appears once cover rises above it and stays while cover remains above it, so
                    // tiles do not flicker from frame to frame.
                    int h = (tx0 + dx) * 73_856_093 ^ (tz0 + dz) * 19_349_663;
                    if (((h >>> 8) & 0xFFFF) / 65535F >= cover) continue;
                    float x0 = (float) ((tx0 + dx) * TILE - ox);
                    float z0 = (float) ((tz0 + dz) * TILE - oz);
                    // Alpha grows with cover and falls toward the edge of the reach circle; at
                    // cover 1 the centre tile gets a factor of 0.9.
                    int colour = Quads.fade(base, (0.55F + 0.35F * cover) * (1F - Mth.sqrt(dx * dx + dz * dz) / (reach + 1F)));
                    Quads.quad(buffer, pose, new float[]{x0, y, z0}, new float[]{x0 + TILE, y, z0},
                            new float[]{x0 + TILE, y, z0 + TILE}, new float[]{x0, y, z0 + TILE},
                            0F, 0F, 1F, 1F, colour, 0xF000F0, 0F, -1F, 0F);
                }
            }
        });
    }
}
