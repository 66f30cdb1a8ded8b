package com.torlaria.atmosphere;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A data-pack weather pattern ({@code torlaria:weather_pattern}): how strongly fronts and storms
 * form where the climate's mean temperature lies in a band.
 */
public record WeatherPattern(float minTemperature, float maxTemperature, float frontWeight, float stormWeight) {
    public static final Codec<WeatherPattern> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.FLOAT.fieldOf("min_temperature").forGetter(WeatherPattern::minTemperature),
        Codec.FLOAT.fieldOf("max_temperature").forGetter(WeatherPattern::maxTemperature),
        Codec.FLOAT.optionalFieldOf("front_weight", 1.0F).forGetter(WeatherPattern::frontWeight),
        Codec.FLOAT.optionalFieldOf("storm_weight", 1.0F).forGetter(WeatherPattern::stormWeight)
    ).apply(i, WeatherPattern::new));
}
