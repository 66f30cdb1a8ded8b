package com.torlaria.atmosphere;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A data-pack crop weather band ({@code torlaria:crop_weather}): the temperature and humidity
 * range in which crops grow at {@code growthFactor} times the normal rate.
 */
public record CropWeatherBand(float minTemperature, float maxTemperature, float minHumidity, float maxHumidity,
        float growthFactor) {
    public static final Codec<CropWeatherBand> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.FLOAT.fieldOf("min_temperature").forGetter(CropWeatherBand::minTemperature),
        Codec.FLOAT.fieldOf("max_temperature").forGetter(CropWeatherBand::maxTemperature),
        Codec.FLOAT.optionalFieldOf("min_humidity", 0.0F).forGetter(CropWeatherBand::minHumidity),
        Codec.FLOAT.optionalFieldOf("max_humidity", 100.0F).forGetter(CropWeatherBand::maxHumidity),
        Codec.FLOAT.fieldOf("growth_factor").forGetter(CropWeatherBand::growthFactor)
    ).apply(i, CropWeatherBand::new));
}
