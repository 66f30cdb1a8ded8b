/*
 * Turns sampled terrain, stored storms and fronts into the grid's weather values. seed builds a
 * new cell from up to sixteen column samples plus salted value noise. AtmosphereManager.step seeds
 * every active key first and then calls step, which snapshots each active cell into its prev*
 * fields and relaxes it toward targets built from climate, season, time of day, fronts and storms.
 * forecast works on copies off the server thread and reads the current value minus the prev*
 * snapshot as a one-step trend.
 */
package com.torlaria.atmosphere;

import com.torlaria.util.FrontLevels;

import it.unimi.dsi.fastutil.longs.LongCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The physics of the grid: climate seeding of new cells, and one step of temperature, pressure,
 * wind, humidity, cloud and precipitation for the active cells, under the influence of the
 * diurnal cycle, the season, fronts and storms. Works on the cells in place.
 */
public final class AtmosphereSimulator {
    private AtmosphereSimulator() {}

    /**
     * The temperature offset (°C) from the daily mean at {@code dayFraction} (day time / 24000,
     * so 0 is 06:00): warmest early in the afternoon (0.29), coldest half a day later. Dry land
     * swings widely, water barely; cloud damps both halves, and wind stirs the night air.
     */
    public static double diurnal(double dayFraction, AtmosCell cell, SeasonState season) {
        // A non-arid land cell at 90 % humidity gets 5 + 0.4 = 5.4 °C. An arid cell at 20 % gets 5
        // + 5 + 3.2 = 13.2 °C, before the water, ocean and season factors apply.
        double amplitude = 5.0 + (cell.arid ? 5.0 : 0.0) + (100.0 - cell.humidity) * 0.04;
        amplitude *= 1.0 - 0.85 * cell.waterFraction;
        if (cell.ocean) amplitude *= 0.6;
        // Longer summer days swing further than winter ones.
        amplitude *= 1.0 + 0.2 * season.warmth();
        // The cosine is 1 at dayFraction 0.29 and -1 at 0.79. Since 0 is 06:00, the peak falls
        // near 13:00.
        double wave = Math.cos(2.0 * Math.PI * (dayFraction - 0.29));
        double cloud = cell.cloudCover / 100.0;
        // Day and night halves are damped separately. Full cloud leaves 20 % of the daytime rise
        // but 30 % of the night drop, and at night a 15 m/s wind then halves what is left.
        if (wave >= 0.0) return amplitude * wave * (1.0 - 0.8 * cloud);
        return amplitude * wave * (1.0 - 0.7 * cloud) / (1.0 + cell.windSpeed() / 15.0);
    }

    /** A cell fresh from the climate of its columns: water, height and a smooth regional noise. */
    public static AtmosCell seed(ServerLevel level, int cx, int cz, int cellSize, SeasonState season, double dayFraction) {
        AtmosCell cell = new AtmosCell(cx, cz);
        int sea = level.getSeaLevel();
        int water = 0;
        int samples = 0;
        long height = 0;
        // Samples a 4×4 grid at the centres of the cell's eighths. For a 64-block cell the offsets
        // are 8, 24, 40 and 56.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int x = cx * cellSize + (i * 2 + 1) * cellSize / 8;
                int z = cz * cellSize + (j * 2 + 1) * cellSize / 8;
                // Columns that fail the loaded check are left out of both the water count and the
                // sample count.
                if (!FrontLevels.loaded(level, new BlockPos(x, 0, z))) continue;
                int floor = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z);
                int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                // A column counts as water when its ocean floor lies below sea level but its
                // surface height reaches sea level.
                if (floor < sea && surface >= sea) water++;
                height += floor;
                samples++;
            }
        }
        // With no samples at all, the cell is treated as dry land at sea level, with water 0 and
        // elevation 0.
        cell.waterFraction = samples == 0 ? 0.0F : (float) water / samples;
        cell.ocean = cell.waterFraction > 0.6F;
        // Elevation is the mean floor height above sea level, clipped at 0. It cools the base by
        // 0.05 °C per block, so 100 blocks take off 5 °C.
        float elevation = samples == 0 ? 0.0F : Math.max(0.0F, (float) height / samples - sea);
        // Noise in -1..1 gives a base of 1 to 25 °C at sea level. Each salt gives its own noise
        // field, so temperature, humidity and pressure vary separately.
        cell.baseTemperature = 13.0F + 12.0F * noise(cx, cz, 0x5EEDL) - elevation * 0.05F;
        cell.baseHumidity = clamp(55.0F + 30.0F * noise(cx, cz, 0xD4E1L) + 30.0F * cell.waterFraction, 10.0F, 95.0F);
        // Arid needs both a base humidity under 35 and a water fraction under 0.05. One water
        // sample out of 16 is already 0.0625, so an arid cell must have no water sample at all.
        cell.arid = cell.baseHumidity < 35.0F && cell.waterFraction < 0.05F;
        cell.humidity = cell.baseHumidity;
        cell.pressure = 1013.25F + 8.0F * noise(cx, cz, 0xB0A7L);
        cell.temperature = (float) (cell.baseTemperature + seasonal(cell, season) + diurnal(dayFraction, cell, season));
        // Upper air starts 36 °C below the surface, and step keeps that gap, adding 4 °C per unit
        // of convective weight.
        cell.tempAloft = cell.temperature - 36.0F;
        // Matching prev* to the current values makes the first trend that forecast reads zero.
        cell.prevPressure = cell.pressure;
        cell.prevTemperature = cell.temperature;
        cell.prevHumidity = cell.humidity;
        return cell;
    }

    /** Advances the active cells by {@code ticks} ticks. */
    public static void step(AtmosphereData data, LongCollection active, SeasonState season, double dayFraction,
            long simTicks, int ticks) {
        int cs = data.cellSize();
        // rate and fast are the share of the gap to each target closed in one step. At the default
        // 100-tick interval, rate is 0.25 and fast is 0.5. From 400 ticks for rate, and 200 for
        // fast, values jump straight to their targets.
        float rate = Math.min(1.0F, ticks / 400.0F);
        float fast = Math.min(1.0F, rate * 2.0F);
        // Every active key must already have a stored cell here, because getCell is used without a
        // null check. AtmosphereManager.step seeds any missing key before calling.
        for (long key : active) {
            AtmosCell c = data.getCell(key);
            c.prevPressure = c.pressure;
            c.prevTemperature = c.temperature;
            c.prevHumidity = c.humidity;
            c.prevWindX = c.windX;
            c.prevWindZ = c.windZ;
            c.prevCloudCover = c.cloudCover;
            c.prevPrecipIntensity = c.precipIntensity;
        }
        for (long key : active) {
            AtmosCell c = data.getCell(key);
            // Storms and fronts are weighed only at the cell's centre, in block coordinates, not
            // across its area.
            double bx = (c.cx + 0.5) * cs;
            double bz = (c.cz + 0.5) * cs;

            // Storms weigh in with their intensity, falling to 0 at the radius, and swirl the wind.
            float convective = 0, cyclone = 0, dust = 0, snow = 0, hail = 0, swirlX = 0, swirlZ = 0;
            // Each storm group keeps only its strongest weight, but the swirl winds of all storms
            // add up. Any type not named in the switch, supercell included, counts as convective,
            // and a supercell also sets the hail weight.
            for (StormRecord s : data.storms()) {
                float[] sw = swirl(s, bx, bz, cs);
                float w = sw[2];
                if (w <= 0) continue;
                switch (s.type) {
                    case CYCLONE -> cyclone = Math.max(cyclone, w);
                    case DUST_STORM, HABOOB -> dust = Math.max(dust, w);
                    case BLIZZARD -> snow = Math.max(snow, w);
                    default -> convective = Math.max(convective, w);
                }
                if (s.type == StormType.SUPERCELL) hail = Math.max(hail, w);
                swirlX += sw[0];
                swirlZ += sw[1];
            }
            // Dust stays out of wet, so dust storms add no rain through it. They only dry the air
            // and add their own cloud term.
            float wet = Math.max(convective, Math.max(cyclone, snow));

            // Fronts: a trough of cloud along the line; cold air and rising pressure behind a
            // cold front, mild air (over colder ground) behind a warm one.
            float frontTemp = 0, frontPressure = 0, frontCloud = 0, frontRain = 0;
            boolean warmAbove = false;
            for (WeatherFront f : data.fronts()) {
                double off = f.offset(bx, bz);
                // Within two cells of the line, the trough weight falls linearly from the front's
                // intensity to 0. With 64-block cells, a centre 32 blocks off gets 0.75 of it.
                if (Math.abs(off) < cs * 2.0) {
                    float near = (float) (1.0 - Math.abs(off) / (cs * 2.0)) * f.intensity;
                    frontCloud = Math.max(frontCloud, near);
                    frontRain = Math.max(frontRain, near * (f.type == FrontType.STATIONARY ? 0.4F : 0.8F));
                    frontPressure -= 4.0F * near;
                }
                if (off < 0 && off > -cs * 8.0) {
                    // The effect behind the line fades to 0 eight cells back. Two 64-block cells
                    // behind gives 0.75, so a full-intensity cold front cools by 5.25 °C and adds
                    // 3.75 hPa. These effects sum over fronts, whereas cloud and rain keep the
                    // maximum.
                    float behind = f.intensity * (float) (1.0 + off / (cs * 8.0));
                    frontTemp += behind * switch (f.type) {
                        case COLD -> -7.0F;
                        case WARM -> 5.0F;
                        case OCCLUDED -> -2.0F;
                        case STATIONARY -> 0.0F;
                    };
                    if (f.type == FrontType.COLD) frontPressure += 5.0F * behind;
                    // Set when any warm front lies within eight cells behind; it later turns
                    // near-freezing snow into freezing rain.
                    warmAbove |= f.type == FrontType.WARM;
                }
            }

            float target = (float) (c.baseTemperature + seasonal(c, season) + diurnal(dayFraction, c, season))
                + frontTemp - 5.0F * convective - 12.0F * snow - 3.0F * cyclone + 3.0F * dust;
            // At rate 0.25, a cell 8 °C below its target warms by 2 °C in one step.
            c.temperature += (target - c.temperature) * rate;
            // simTicks is the count from before this step. It shifts the noise one cell along x
            // every 48000 ticks, so highs and lows drift smoothly.
            float pressureTarget = 1013.25F + 7.0F * noise(c.cx + simTicks / 48000.0, c.cz, 0xB0A7L) + frontPressure
                - 60.0F * cyclone - 14.0F * convective - 6.0F * snow - 5.0F * dust;
            c.pressure += (pressureTarget - c.pressure) * fast;

            // Wind: down the pressure gradient, turned by the planet's spin, over a westerly.
            float ax = (pressureOf(data, c.cx - 1, c.cz, c) - pressureOf(data, c.cx + 1, c.cz, c)) * 0.75F;
            float az = (pressureOf(data, c.cx, c.cz - 1, c) - pressureOf(data, c.cx, c.cz + 1, c)) * 0.75F;
            // Rotating (ax, az) by 60° turns the flow. The constant adds a west wind of 3 m/s over
            // land and 2 over full water, and each unit of dust adds 14 m/s toward +x.
            float wx = ax * 0.5F - az * 0.866F + 3.0F - c.waterFraction + swirlX + 14.0F * dust;
            float wz = ax * 0.866F + az * 0.5F + swirlZ;
            // Scales the target vector down to at most 30 m/s while keeping its direction, so a 60
            // m/s target gets 0.5. The tiny constant avoids dividing by zero in calm air.
            float gust = Math.min(1.0F, 30.0F / (float) Math.sqrt(wx * wx + wz * wz + 1.0E-6F));
            c.windX += (wx * gust - c.windX) * fast;
            c.windZ += (wz * gust - c.windZ) * fast;

            // Moist and dry spells drift across the map; low pressure draws moisture in.
            float spell = 18.0F * noise(c.cx - simTicks / 36000.0, c.cz + simTicks / 72000.0, 0x5E11L);
            // Each hPa below 1013.25 adds one point of humidity. Each degree above the base
            // removes 1.5 points, and full precipitation removes 8.
            float humidityTarget = c.baseHumidity + spell + (1013.25F - c.pressure) + 35.0F * wet + 30.0F * frontCloud
                - 1.5F * (c.temperature - c.baseTemperature) - 25.0F * dust - 8.0F * c.precipIntensity;
            // Humidity relaxes at the slower rate and is kept between 2 and 100, while cloud below
            // uses the faster rate.
            c.humidity = clamp(c.humidity + (humidityTarget - c.humidity) * rate, 2.0F, 100.0F);
            float cloudTarget = Math.max(0.0F, (c.humidity - 50.0F) * 2.2F) + Math.max(0.0F, (1011.0F - c.pressure) * 4.0F)
                + 100.0F * wet + 80.0F * frontCloud + 40.0F * dust;
            c.cloudCover = clamp(c.cloudCover + (cloudTarget - c.cloudCover) * fast, 0.0F, 100.0F);

            // Both cloud and humidity must exceed 65 for this term to count. At 100 % cloud and
            // 82.5 % humidity it gives 1 × 0.5 = 0.5.
            float intensity = Math.max(0.0F, (c.cloudCover - 65.0F) / 35.0F) * Math.max(0.0F, (c.humidity - 65.0F) / 35.0F);
            intensity = Math.max(intensity, wet * 1.1F);
            // A front rains where its cloud has built up.
            if (c.humidity > 45.0F) intensity = Math.max(intensity, frontRain * Math.min(1.0F, c.cloudCover / 60.0F));
            // Anything under 0.05 counts as dry, and the result is capped at 1. A wet weight of
            // 0.95 gives 1.045 and so rains at full intensity.
            c.precipIntensity = intensity < 0.05F ? 0.0F : Math.min(1.0F, intensity);
            c.tempAloft = c.temperature - 36.0F - 4.0F * convective;
            // The order settles overlaps. Hail needs a supercell weight above 0.45 and air above 0
            // °C. Otherwise, freezing air or a blizzard weight above 0.2 gives snow, or freezing
            // rain when warmAbove holds and the surface is above -4 °C. Failing both, intensity
            // below 0.25 gives drizzle and anything higher gives rain.
            c.precip = c.precipIntensity == 0.0F ? PrecipType.NONE
                : hail > 0.45F && c.temperature > 0.0F ? PrecipType.HAIL
                : c.temperature <= 0.0F || snow > 0.2F
                    ? (warmAbove && c.temperature > -4.0F ? PrecipType.FREEZING_RAIN : PrecipType.SNOW)
                : c.precipIntensity < 0.25F ? PrecipType.DRIZZLE : PrecipType.RAIN;
            float fill = c.precip.isLiquid() ? c.precipIntensity * 0.2F : 0.0F;
            // Only liquid kinds refill floodwater, which drains 0.05 plus a tenth of its level per
            // full step. Steady liquid precipitation at 0.5 intensity settles at a level of 0.5.
            c.floodLevel = clamp(c.floodLevel + (fill - 0.05F - 0.1F * c.floodLevel) * rate, 0.0F, 1.0F);
        }
    }

    /** The wind {@code s} swirls at (x, z), and its weight there. */
    static float[] swirl(StormRecord s, double x, double z, int cs) {
        double dx = x - s.x;
        double dz = z - s.z;
        // The 1-block floor keeps a point at the centre from dividing by zero.
        double d = Math.max(1.0, Math.sqrt(dx * dx + dz * dz));
        // A reach of at least three quarters of a cell lets small vortices still register at the
        // nearest cell centre. With 64-block cells and radius 32, the reach is 48, so a point 24
        // blocks away gets half the intensity.
        float reach = Math.max(s.radius, cs * 0.75F);
        float w = d >= reach ? 0 : s.intensity * (float) (1.0 - d / reach);
        float spin = w * (s.type == StormType.CYCLONE ? 30.0F : 12.0F);
        // (dz, -dx)/d is at right angles to the radius, so a point east of the centre gets wind
        // toward -z. The spin is 30 m/s per unit of weight for a cyclone and 12 for other types.
        return new float[] {(float) (dz / d) * spin, (float) (-dx / d) * spin, w};
    }

    /**
     * An hourly forecast for 24 hours, from a copy of the cell and of the storms with their
     * per-tick drift. Trends of the last step are carried forward and fade; lower confidence
     * adds more noise, growing with the lead time.
     */
    static Forecast forecast(BlockPos pos, AtmosCell cell, SeasonState season, double dayFraction,
            List<StormRecord> storms, List<double[]> drift, int interval, float confidence, Random random) {
        // One hour is 1000 ticks, so at the default 100-tick interval a step's change is
        // multiplied by 10 to give an hourly trend.
        float perHour = 1000.0F / Math.max(1, interval);
        // At full confidence this is 0, so every random term below is multiplied away.
        float noise = 1.0F - clamp(confidence, 0.0F, 1.0F);
        double now = diurnal(dayFraction, cell, season);
        List<ForecastEntry> entries = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            // fade grows toward 12 hours of trend: 0 at h=0 and about 7.6 at h=12.
            double fade = 12.0 * (1.0 - Math.exp(-h / 12.0));
            float jitter = noise * (1.0F + h / 12.0F);
            float risk = 0.0F;
            boolean hail = false;
            for (int i = 0; i < storms.size(); i++) {
                StormRecord s = storms.get(i);
                // The storm copies are aged in place, each hour adding 1000 ticks to the previous
                // hour's age, which is why requestForecast hands over copies.
                s.ageTicks = Math.min(s.lifetimeTicks, s.ageTicks + (h == 0 ? 0 : 1000));
                // Positions are projected from the stored spot with the per-tick drift over h
                // hours, separately from the aging above.
                double sx = s.x + drift.get(i)[0] * 1000.0 * h;
                double sz = s.z + drift.get(i)[1] * 1000.0 * h;
                double d = Math.hypot(sx - pos.getX(), sz - pos.getZ());
                // Risk reaches 1.5 times the storm radius. The strongest storm sets both the risk
                // and whether hail is possible.
                float w = s.curve() * (float) Math.max(0.0, 1.0 - d / (s.radius * 1.5));
                if (w > risk) {
                    risk = w;
                    hail = s.type == StormType.SUPERCELL;
                }
            }
            // Subtracting now adds only the change in the daily wave. A trend of +0.2 °C per
            // 100-tick step becomes 2 °C per hour and adds about 1.5 °C at h=12; the trend term is
            // capped at ±5 °C.
            float temperature = (float) (cell.temperature + diurnal((dayFraction + h / 24.0) % 1.0, cell, season) - now
                + clamp((cell.temperature - cell.prevTemperature) * perHour * (float) fade * 0.1F, -5.0F, 5.0F)
                - 4.0F * risk + random.nextGaussian() * 3.0 * jitter);
            float pressure = (float) (cell.pressure
                + clamp((cell.pressure - cell.prevPressure) * perHour * (float) fade * 0.2F, -15.0F, 15.0F)
                - 12.0F * risk + random.nextGaussian() * 4.0 * jitter);
            // Humidity is clamped to 0..100 and wind is never negative, whatever the noise draws.
            float humidity = clamp((float) (cell.humidity + 25.0F * risk + random.nextGaussian() * 8.0 * jitter), 0.0F, 100.0F);
            float wind = Math.max(0.0F, (float) (cell.windSpeed() + 15.0F * risk + random.nextGaussian() * 3.0 * jitter));
            // Humidity must exceed 60 for the base term to count. At 80 % humidity and 70 % cloud
            // it gives 0.5 × 0.8 = 0.4, before risk and noise are added.
            float chance = clamp(Math.max(0.0F, (humidity - 60.0F) / 40.0F) * (0.3F + cell.cloudCover / 140.0F) + risk
                + (float) random.nextGaussian() * 0.2F * jitter, 0.0F, 1.0F);
            // Forecasts never show freezing rain. Below 0.4 chance they show none, hail needs a
            // supercell risk above 0.5, and chances from 0.4 to 0.6 give drizzle.
            PrecipType precip = chance < 0.4F ? PrecipType.NONE
                : hail && risk > 0.5F ? PrecipType.HAIL
                : temperature <= 0.0F ? PrecipType.SNOW
                : chance < 0.6F ? PrecipType.DRIZZLE : PrecipType.RAIN;
            entries.add(new ForecastEntry(h, temperature, pressure, humidity, wind, precip, chance, clamp(risk, 0.0F, 1.0F)));
        }
        return new Forecast(entries, clamp(confidence, 0.0F, 1.0F));
    }

    /** Seasonal offset of a cell's mean temperature; water damps it. */
    static float seasonal(AtmosCell c, SeasonState season) {
        // Dry land swings by 9 °C per unit of warmth, and full water by 3 °C.
        return season.warmth() * (9.0F - 6.0F * c.waterFraction);
    }

    private static float pressureOf(AtmosphereData data, int cx, int cz, AtmosCell fallback) {
        // A neighbour that is not stored returns the caller's own pressure, so that side adds no
        // gradient.
        AtmosCell c = data.getCell(cx, cz);
        return (c == null ? fallback : c).pressure;
    }

    /** Smooth value noise in -1..1, varying over a few cells. */
    static float noise(double cx, double cz, long salt) {
        // Lattice points are six cells apart. Since step passes a time-shifted double for x, the
        // field slides smoothly between lattice points.
        double x = cx / 6.0;
        double z = cz / 6.0;
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        // The smoothstep curve eases each blend, so the noise has no kinks where it crosses
        // lattice lines.
        double fx = smooth(x - x0);
        double fz = smooth(z - z0);
        double a = lerp(fx, hash(x0, z0, salt), hash(x0 + 1, z0, salt));
        double b = lerp(fx, hash(x0, z0 + 1, salt), hash(x0 + 1, z0 + 1, salt));
        return (float) lerp(fz, a, b);
    }

    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static double lerp(double t, double a, double b) {
        return a + (b - a) * t;
    }

    private static double hash(int x, int z, long salt) {
        // Mixes the lattice coordinates and the salt into 64 bits. The top 53 bits become a double
        // in [0, 1), which is then mapped to [-1, 1).
        long h = x * 0x9E3779B97F4A7C15L ^ z * 0xC2B2AE3D27D4EB4FL ^ salt;
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        h ^= h >>> 29;
        return ((h >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
    }

    static float clamp(float v, float min, float max) {
        // A NaN input fails the first comparison and Math.min returns it unchanged.
        return v < min ? min : Math.min(max, v);
    }
}
