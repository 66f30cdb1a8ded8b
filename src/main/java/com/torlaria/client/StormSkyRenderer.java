/*
 * Draws far-off storms and weather fronts from the local weather cell as translucent geometry
 * above the cloud base. tick copies the storm and front lists only while the cell is active, so
 * the last lists stay drawn while fade eases to zero after it ends. submit draws each storm
 * outside its radius as a tower band plus a flared anvil band, and each front as an upright quad
 * between its end points.
 */
package com.torlaria.client;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.FrontType;
import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.atmosphere.StormType;
import com.torlaria.client.render.Quads;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.entity.StormCellMarkerEntity;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

/** Distant storms as cloud towers with anvil tops and fronts as cloud banks along their lines. */
public final class StormSkyRenderer {

    public static final StormSkyRenderer INSTANCE = new StormSkyRenderer();

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/environment/storm_cloud.png"));
    private static final float BASE = (float) StormCellMarkerEntity.CLOUD_BASE;

    private List<RadarSnapshot.StormMark> storms = List.of();
    private List<RadarSnapshot.FrontLine> fronts = List.of();
    private float fade;

    private StormSkyRenderer() {}

    public void tick(Minecraft mc) {
        boolean on = ClientWeatherState.active();
        if (on) {
            storms = ClientWeatherState.current().storms();
            fronts = ClientWeatherState.current().fronts();
        }
        // Fade eases 5% per tick toward 1 while active and toward 0 otherwise; submit stops
        // drawing below 0.02.
        fade += ((on ? 1F : 0F) - fade) * 0.05F;
    }

    public void submit(SubmitNodeCollector collector, PoseStack poseStack, Vec3 cam, float time) {
        if (fade < 0.02F || (storms.isEmpty() && fronts.isEmpty())) return;
        int segments = Math.max(8, (int) (16 * FrontConfig.CLIENT.phenomenonDetail.get()));
        collector.submitCustomGeometry(poseStack, TYPE, (pose, buffer) -> {
            for (RadarSnapshot.StormMark s : storms) {
                float dx = (float) (s.x() - cam.x);
                float dz = (float) (s.z() - cam.z);
                // A storm whose radius contains the camera is skipped; within that radius
                // ClientWeatherState applies its fog instead.
                if (dx * dx + dz * dz < s.radius() * s.radius()) continue;
                StormType type = StormType.byId(s.type());
                // Tower radius is half the storm radius capped at 240, so at most 120; height
                // grows from 40 to 130 with intensity.
                float r = Math.min(s.radius(), 240F) * 0.5F;
                float top = 40F + 90F * s.intensity();
                float y0 = (float) (BASE - cam.y);
                // The body colour is a grey mixed 20% toward the storm type's map colour with
                // forced full alpha, then faded by intensity and fade.
                int body = Quads.fade(Quads.lerp(0.2F, ARGB.color(255, 70, 74, 82), type.mapColor() | 0xFF000000),
                        (0.55F + 0.35F * s.intensity()) * fade);
                // Vortex storm types scroll their texture with time so the tower appears to
                // rotate.
                float spin = type.isVortex() ? time * 0.01F : 0F;
                Quads.band(buffer, pose, segments, dx, dz, y0, r, dx, dz, y0 + top, r * 0.8F,
                        spin, spin + 0.3F, 2F, 0F, 1F, body, body, 0xF000F0);
                // The anvil starts at the tower top and flares from 0.8 to 1.6 times the radius
                // over 12 blocks. It is shifted a little along x and fades toward its outer edge.
                Quads.band(buffer, pose, segments, dx, dz, y0 + top, r * 0.8F, dx + r * 0.2F, dz, y0 + top + 12F, r * 1.6F,
                        spin, spin, 2F, 0F, 0.5F, body, Quads.fade(body, 0.5F), 0xF000F0);
            }
            for (RadarSnapshot.FrontLine f : fronts) {
                int colour = Quads.fade(FrontType.byId(f.type()).mapColor() | 0xFF000000, (0.3F + 0.3F * f.intensity()) * fade);
                float x0 = (float) (f.x0() - cam.x), z0 = (float) (f.z0() - cam.z);
                float x1 = (float) (f.x1() - cam.x), z1 = (float) (f.z1() - cam.z);
                // Front banks start 20 blocks below the storm base and rise 30 to 60 blocks with
                // intensity.
                float y0 = (float) (BASE - 20F - cam.y);
                float y1 = y0 + 30F + 30F * f.intensity();
                // The texture repeats once every 32 blocks along the front, so a 96-block front
                // tiles it three times.
                float len = (float) Math.hypot(x1 - x0, z1 - z0) / 32F;
                Quads.quad(buffer, pose,
                        new float[]{x0, y0, z0}, new float[]{x1, y0, z1}, new float[]{x1, y1, z1}, new float[]{x0, y1, z0},
                        0F, 1F, len, 0F, colour, 0xF000F0, 0F, 1F, 0F);
            }
        });
    }
}
