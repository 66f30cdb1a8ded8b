/*
 * Holds the latest local weather payload and, once per tick, eases fog loss, tint strength and
 * tint colour toward targets derived from it. update only swaps the payload. tick reads
 * precipitation, cloud cover and nearby storms to pick targets, then moves each value 5% of the
 * way, so a change takes many ticks to show. reset returns everything to clear sky at once.
 */
package com.torlaria.client;

import com.torlaria.atmosphere.PrecipType;
import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.atmosphere.StormType;
import com.torlaria.network.LocalWeatherPayload;
import com.torlaria.registry.FrontParticles;

import net.minecraft.client.Minecraft;

/** The weather cell the client stands in, as the server last sent it, and the eased fog values read from it. */
public final class ClientWeatherState {

    private static LocalWeatherPayload current = LocalWeatherPayload.NONE;

    /**
     * Live tint colour, mutated in place by tick; it starts white and eases toward the overcast,
     * snowy or sand palette.
     */
    private static final float[] TINT = {1F, 1F, 1F};
    private static final float[] OVERCAST = {0.45F, 0.47F, 0.52F};
    private static final float[] SNOWY = {0.85F, 0.87F, 0.92F};
    private static final float[] SAND = {0.76F, 0.60F, 0.42F};

    private static float visibilityLoss;
    private static float tintStrength;
    private static boolean inEye;

    private ClientWeatherState() {}

    public static void update(LocalWeatherPayload payload) {
        current = payload;
    }

    public static void reset() {
        current = LocalWeatherPayload.NONE;
        visibilityLoss = 0F;
        tintStrength = 0F;
        inEye = false;
    }

    public static boolean active() {
        return current.simulated();
    }

    public static LocalWeatherPayload current() {
        return current;
    }

    public static PrecipType precip() {
        return PrecipType.byId(current.precip());
    }

    public static boolean inEye() {
        return inEye;
    }

    public static float aurora() {
        return active() ? current.aurora() : 0F;
    }

    public static float visibilityLoss() {
        return visibilityLoss;
    }

    public static float tintStrength() {
        return tintStrength;
    }

    public static float tintR() {
        return TINT[0];
    }

    public static float tintG() {
        return TINT[1];
    }

    public static float tintB() {
        return TINT[2];
    }

    public static void tick(Minecraft mc) {
        float loss = 0F;
        float strength = 0F;
        float[] colour = OVERCAST;
        inEye = false;
        if (active() && mc.player != null) {
            PrecipType type = precip();
            // Snow blocks more view than rain: at intensity 1 the target loss is 0.6 for snow,
            // 0.45 for other falling precipitation and 0 otherwise.
            loss = (type == PrecipType.SNOW ? 0.6F : type.isFalling() ? 0.45F : 0F) * current.precipIntensity();
            strength = current.cloudCover() / 100F * (type.isFalling() ? 0.5F : 0.3F);
            if (type == PrecipType.SNOW) colour = SNOWY;
            for (RadarSnapshot.StormMark storm : current.storms()) {
                double d = Math.hypot(storm.x() - mc.player.getX(), storm.z() - mc.player.getZ());
                if (d > storm.radius()) continue;
                // Storm strength falls from full intensity at the centre to half of it at the rim;
                // intensity 1, radius 200 and distance 100 give k = 1 - 0.25 = 0.75. The max keeps
                // the divisor at least 1.
                float k = storm.intensity() * (1F - (float) d / Math.max(1F, storm.radius()) * 0.5F);
                StormType stormType = StormType.byId(storm.type());
                if (stormType == StormType.DUST_STORM || stormType == StormType.HABOOB || stormType == StormType.BLIZZARD) {
                    loss = Math.max(loss, 0.85F * k);
                    strength = Math.max(strength, 0.8F * k);
                    colour = stormType == StormType.BLIZZARD ? SNOWY : SAND;
                    if (colour == SAND) Plumes.spawn(mc, FrontParticles.DUST_MOTE.get(), mc.player.getX(), mc.player.getY(), mc.player.getZ(), 16, 3 * k);
                } else if (stormType == StormType.CYCLONE && d < storm.radius() * 0.125F) {
                    inEye = true;
                } else {
                    loss = Math.max(loss, 0.3F * k);
                }
            }
            if (inEye) {
                loss = 0F;
                strength = 0F;
            }
        }
        // Each value moves 5% toward its target per tick; a jump from 0 to 0.8 gives 0.04 after
        // one tick. Loss is capped at 0.95 and tint strength at 1.
        visibilityLoss += (Math.min(loss, 0.95F) - visibilityLoss) * 0.05F;
        tintStrength += (Math.min(strength, 1F) - tintStrength) * 0.05F;
        for (int i = 0; i < 3; i++) TINT[i] += (colour[i] - TINT[i]) * 0.05F;
    }
}
