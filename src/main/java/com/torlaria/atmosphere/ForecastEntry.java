/*
 * Holds one forecast hour and serializes it two ways. The Codec writes named fields, with the
 * precipitation stored as its ordinal. The StreamCodec uses a compact hand-written layout whose
 * write and read must stay in matching order.
 */
package com.torlaria.atmosphere;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

/**
 * One hour of a forecast.
 *
 * @param hour hours from the forecast's issue, from 0
 * @param precipChance 0..1
 * @param stormRisk 0..1
 */
public record ForecastEntry(int hour, float temperature, float pressure, float humidity, float windSpeed,
        PrecipType precip, float precipChance, float stormRisk) {

    /**
     * An unknown precipitation id in saved data decodes as NONE through PrecipType.byId instead of
     * failing.
     */
    public static final Codec<ForecastEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.INT.fieldOf("hour").forGetter(ForecastEntry::hour),
        Codec.FLOAT.fieldOf("temperature").forGetter(ForecastEntry::temperature),
        Codec.FLOAT.fieldOf("pressure").forGetter(ForecastEntry::pressure),
        Codec.FLOAT.fieldOf("humidity").forGetter(ForecastEntry::humidity),
        Codec.FLOAT.fieldOf("wind_speed").forGetter(ForecastEntry::windSpeed),
        Codec.INT.xmap(PrecipType::byId, PrecipType::ordinal).fieldOf("precip").forGetter(ForecastEntry::precip),
        Codec.FLOAT.fieldOf("precip_chance").forGetter(ForecastEntry::precipChance),
        Codec.FLOAT.fieldOf("storm_risk").forGetter(ForecastEntry::stormRisk)
    ).apply(i, ForecastEntry::new));

    public static final StreamCodec<ByteBuf, ForecastEntry> STREAM_CODEC =
        StreamCodec.ofMember(ForecastEntry::write, ForecastEntry::read);

    private void write(ByteBuf buf) {
        // Hour and precipitation ordinal each take one byte and are read back unsigned, so only
        // hours 0..255 survive the round trip.
        buf.writeByte(hour).writeByte(precip.ordinal());
        // The six floats go in this fixed order, and read consumes them by position.
        for (float v : new float[] {temperature, pressure, humidity, windSpeed, precipChance, stormRisk}) buf.writeFloat(v);
    }

    private static ForecastEntry read(ByteBuf buf) {
        int hour = buf.readUnsignedByte();
        PrecipType precip = PrecipType.byId(buf.readUnsignedByte());
        // Arguments are read in stream order: four floats, then the precip read earlier, then
        // chance and risk.
        return new ForecastEntry(hour, buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), precip,
            buf.readFloat(), buf.readFloat());
    }
}
