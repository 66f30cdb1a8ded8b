/*
 * Simulates and draws meteor streaks on the client as screen-space quads on a sky dome. tick runs
 * once per game tick: it eases the shower intensity toward the weather state's meteor value, ages
 * and expires streaks and spawns new ones. submit then queues every live streak in a single
 * geometry pass, and draw uses partialTick so motion stays smooth between ticks. reset clears both
 * streaks and intensity.
 */
package com.torlaria.client;

import com.torlaria.FrontConfig;
import com.torlaria.client.render.compat.SubmitNodeCollector;
import com.torlaria.util.ARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

/** Client-side meteor-shower rendering and local streak simulation. */
public final class MeteorShowerRenderer {
    public static final MeteorShowerRenderer INSTANCE = new MeteorShowerRenderer();

    private static final RenderType GLOW = RenderType.lightning();
    /**
     * Hard cap on live streaks; spawning is skipped in a tick that starts at or above this count.
     */
    private static final int MAX_STREAKS = 48;

    /**
     * start and travel are unit vectors: a point on a unit sky dome and a direction tangent to it.
     * speed, width and length are in those unit-sphere units and are scaled by the dome radius
     * only when drawn.
     */
    private static final class Streak {
        final Vector3f start = new Vector3f();
        final Vector3f travel = new Vector3f();
        float speed;
        float width;
        float length;
        int age;
        int life;
        float brightness;
    }

    private final List<Streak> streaks = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    /**
     * Smoothed meteor level. It follows the target by 2% of the remaining gap per tick, so showers
     * fade in and out over many seconds.
     */
    private float intensity;

    private MeteorShowerRenderer() {
    }

    public void tick(Minecraft mc) {
        float target = ClientWeatherState.active() ? ClientWeatherState.current().meteors() : 0F;
        intensity += (target - intensity) * 0.02F;
        // Every streak's age grows by one per tick, and a streak is dropped once age reaches life.
        streaks.removeIf(s -> ++s.age >= s.life);
        if (!FrontConfig.CLIENT.meteorShowerRendering.get() || intensity < 0.02F || streaks.size() >= MAX_STREAKS) {
            return;
        }
        // Meteors are only worth drawing when the viewer can see them: they fade with cloud cover.
        float clear = Mth.clamp(1F - ClientWeatherState.current().cloudCover() / 80F, 0F, 1F);
        // Example: intensity 1 with cloud cover 40 gives clear 0.5 and a rate of 0.225.
        float rate = intensity * clear * 0.45F;
        // Each whole unit of rate is one spawn attempt that always succeeds, and the fractional
        // remainder is one chance. A rate of 1.35 gives one certain spawn plus a 35% chance of a
        // second.
        while (rate > 0F) {
            if (random.nextFloat() < Math.min(1F, rate)) {
                spawn();
            }
            rate -= 1F;
        }
    }

    private void spawn() {
        Streak s = new Streak();
        // Fixed radiant at azimuth 80° and elevation 55°. Starts spread ±1.2 rad in azimuth and
        // ±0.45 rad in elevation around it, clamped to 20°–80° above the horizon.
        double radiantAz = Math.toRadians(80.0);
        double radiantEl = Math.toRadians(55.0);
        // Pick a start point on the sky dome scattered around the radiant.
        double az = radiantAz + (random.nextDouble() - 0.5) * 2.4;
        double el = Mth.clamp(radiantEl + (random.nextDouble() - 0.5) * 0.9,
                Math.toRadians(20.0), Math.toRadians(80.0));
        s.start.set((float) (Math.cos(el) * Math.cos(az)), (float) Math.sin(el), (float) (Math.cos(el) * Math.sin(az)));
        // Travel away from the radiant, kept tangent to the dome.
        Vector3f radiant = new Vector3f((float) (Math.cos(radiantEl) * Math.cos(radiantAz)),
                (float) Math.sin(radiantEl),
                (float) (Math.cos(radiantEl) * Math.sin(radiantAz)));
        s.travel.set(s.start).sub(radiant);
        // If the start lands almost on the radiant, start minus radiant has no usable direction,
        // so a fixed downward-leaning vector is used before the projection.
        if (s.travel.lengthSquared() < 1.0e-4F) {
            s.travel.set(0F, -1F, 0.2F);
        }
        // Project onto the tangent plane and normalise.
        s.travel.sub(new Vector3f(s.start).mul(s.travel.dot(s.start))).normalize();
        // About 6% of streaks are fireballs: wider, 0.35 long, living 30–44 ticks at full
        // brightness. Ordinary streaks live 12–23 ticks.
        boolean fireball = random.nextFloat() < 0.06F;
        s.speed = 0.020F + random.nextFloat() * 0.020F;
        s.width = fireball ? 0.012F : 0.004F + random.nextFloat() * 0.002F;
        s.length = fireball ? 0.35F : 0.12F + random.nextFloat() * 0.10F;
        s.life = fireball ? 30 + random.nextInt(15) : 12 + random.nextInt(12);
        s.brightness = fireball ? 1F : 0.55F + random.nextFloat() * 0.45F;
        streaks.add(s);
    }

    public void submit(SubmitNodeCollector collector, PoseStack poseStack, float partialTick) {
        if (streaks.isEmpty() || !FrontConfig.CLIENT.meteorShowerRendering.get()) {
            return;
        }
        var mc = Minecraft.getInstance();
        // Dome radius follows render distance: 12 chunks gives 12*16*0.6 = 115.2 blocks, and the
        // result is clamped so that 4 chunks gives 64 and 32 chunks gives 240.
        float radius = Mth.clamp(mc.options.getEffectiveRenderDistance() * 16F * 0.60F, 64F, 240F);
        collector.submitCustomGeometry(poseStack, GLOW, (pose, buffer) -> {
            for (Streak s : streaks) {
                draw(buffer, pose, s, radius, partialTick);
            }
        });
    }

    private void draw(VertexConsumer buffer, PoseStack.Pose pose, Streak s, float radius, float partialTick) {
        float age = s.age + partialTick;
        float t = age / s.life;
        // Example: at t = 0.5, fade = 1 - 0.35/0.85 ≈ 0.59.
        float fade = t < 0.15F ? t / 0.15F : 1F - (t - 0.15F) / 0.85F; // quick rise, long fall
        // The intensity factor never drops below 0.3 and reaches full at an intensity of about
        // 0.67.
        float alpha = Mth.clamp(fade, 0F, 1F) * s.brightness * Mth.clamp(intensity * 1.5F, 0.3F, 1F);
        // Head at start + travel * speed * age; tail trails behind by `length`.
        Vector3f head = new Vector3f(s.travel).mul(s.speed * age).add(s.start).normalize();
        // The tail lags the head by length scaled by min(1, 3t), so the trail grows over the first
        // third of the streak's life. Normalising puts both ends back on the dome.
        Vector3f tail = new Vector3f(s.travel).mul(s.speed * age - s.length * Math.min(1F, t * 3F)).add(s.start).normalize();
        // head × travel is perpendicular to both the view direction and the motion, which gives
        // the quad's width axis.
        Vector3f side = new Vector3f(head).cross(s.travel).normalize();
        float w = s.width * radius;
        Vector3f h = new Vector3f(head).mul(radius);
        Vector3f tl = new Vector3f(tail).mul(radius);
        int headColor = ARGB.color((int) (255F * alpha), 255, 250, 235);
        // The tail's alpha is 0 and the tail end is a fifth of the head width, so each streak
        // tapers and fades toward its trail.
        int tailColor = ARGB.color(0, 190, 210, 255);
        buffer.addVertex(pose, h.x + side.x * w, h.y + side.y * w, h.z + side.z * w).setColor(headColor);
        buffer.addVertex(pose, h.x - side.x * w, h.y - side.y * w, h.z - side.z * w).setColor(headColor);
        buffer.addVertex(pose, tl.x - side.x * w * 0.2F, tl.y - side.y * w * 0.2F, tl.z - side.z * w * 0.2F).setColor(tailColor);
        buffer.addVertex(pose, tl.x + side.x * w * 0.2F, tl.y + side.y * w * 0.2F, tl.z + side.z * w * 0.2F).setColor(tailColor);
    }

    /**
     * Also zeroes intensity, so a later shower eases in from nothing instead of resuming at the
     * old level.
     */
    public void reset() {
        streaks.clear();
        intensity = 0F;
    }
}
