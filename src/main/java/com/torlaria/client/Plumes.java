/*
 * Shared base for smoke-like columns; subclasses supply the haze, height and radius curves, and
 * the constructor takes a low and a high colour. update replaces sources near a new report and
 * adds the report if it has ticks left. tick counts sources down, emits ember particles and eases
 * a haze value toward the strongest source near the player. submit draws each source as eight
 * stacked bands that lean sideways and scroll with time.
 */
package com.torlaria.client;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.render.Quads;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.registry.FrontParticles;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

/** Ash or smoke columns over the sources the server reports, and the haze they lay around them. */
abstract class Plumes {

    private static final RenderType TYPE = RenderType.entityTranslucent(Front.id("textures/environment/storm_cloud.png"));

    /**
     * ticksLeft is a one-element array so the record's counter can be decremented in place.
     */
    private record Source(Vec3 pos, float size, int[] ticksLeft) {}

    private final List<Source> sources = new ArrayList<>();
    private final int low;
    private final int high;
    private float haze;

    Plumes(int low, int high) {
        this.low = low;
        this.high = high;
    }

    abstract float haze(float size, double distance);

    abstract float height(float size);

    abstract float radius(float size, float t);

    void update(double x, double y, double z, float size, int ticks, double merge) {
        Vec3 pos = new Vec3(x, y, z);
        // Sources within merge distance of a report are removed first, so a repeated report
        // replaces a source rather than stacking on it, and a report with zero ticks just ends the
        // nearby sources.
        sources.removeIf(s -> s.pos.distanceToSqr(pos) < merge * merge);
        if (ticks > 0) sources.add(new Source(pos, size, new int[]{ticks}));
    }

    void tick(Minecraft mc) {
        float target = 0F;
        for (Source s : sources) {
            s.ticksLeft[0]--;
            spawn(mc, FrontParticles.EMBER.get(), s.pos.x, s.pos.y, s.pos.z, radius(s.size, 0F) * 2F, 2);
            if (mc.player != null) {
                target = Math.max(target, haze(s.size, Math.hypot(mc.player.getX() - s.pos.x, mc.player.getZ() - s.pos.z)));
            }
        }
        sources.removeIf(s -> s.ticksLeft[0] <= 0);
        // Haze eases 3% per tick, so it fades gradually after the last source ends.
        haze += (target - haze) * 0.03F;
    }

    /** About {@code count} particles at full detail. */
    static void spawn(Minecraft mc, ParticleOptions type, double x, double y, double z, double spread, double count) {
        var r = mc.level.getRandom();
        // Spawns while a random float is below the remaining count, lowering it by one each time.
        // For count 2.5 the first two draws always pass and the third passes with chance 0.5,
        // which gives the expected count, scaled by the detail setting.
        for (double n = count * FrontConfig.CLIENT.phenomenonDetail.get(); r.nextFloat() < n; n--)
            mc.level.addParticle(type, x + (r.nextDouble() - 0.5) * spread, y + r.nextDouble() * spread / 2,
                    z + (r.nextDouble() - 0.5) * spread, 0, 0.05, 0);
    }

    float haze() {
        return haze;
    }

    void reset() {
        sources.clear();
        haze = 0F;
    }

    void submit(SubmitNodeCollector collector, PoseStack poseStack, Vec3 cam, float time) {
        if (sources.isEmpty()) return;
        // Each band has at least 8 segments around it, more at higher detail.
        int segments = Math.max(8, (int) (12 * FrontConfig.CLIENT.phenomenonDetail.get()));
        collector.submitCustomGeometry(poseStack, TYPE, (pose, buffer) -> {
            for (Source s : sources) {
                float cx = (float) (s.pos.x - cam.x), cy = (float) (s.pos.y - cam.y), cz = (float) (s.pos.z - cam.z);
                float h = height(s.size);
                for (int i = 0; i < 8; i++) {
                    float t0 = i / 8F, t1 = (i + 1) / 8F;
                    // A band's centre shifts along x with the square of its height fraction, so
                    // the top leans 25 blocks; colour moves from the low to the high value up the
                    // column.
                    Quads.band(buffer, pose, segments, cx + t0 * t0 * 25F, cz, cy + t0 * h, radius(s.size, t0),
                            cx + t1 * t1 * 25F, cz, cy + t1 * h, radius(s.size, t1), time * 0.01F, time * 0.01F + 0.2F,
                            2F, t0 - time * 0.004F, t1 - time * 0.004F, Quads.lerp(t0, low, high), Quads.lerp(t1, low, high), 0xF000F0);
                }
            }
        });
    }
}
