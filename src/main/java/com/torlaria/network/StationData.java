package com.torlaria.network;

import com.torlaria.atmosphere.Forecast;

import java.util.List;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * What the station screen shows: the local conditions, the instruments in range and the current
 * forecast. {@code precip}, {@code season} and {@code airMass} are enum ordinals; {@code instruments}
 * holds InstrumentType ordinals in ascending order.
 */
public record StationData(float pressure, float prevPressure, float temperature, float humidity,
                          float windSpeed, float windHeading, float cloudCover, int precip,
                          float precipIntensity, int season, int airMass, List<Integer> instruments,
                          Forecast forecast, boolean computing) {

    public static final StationData EMPTY = new StationData(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0, 0F, 0, 0,
            List.of(), Forecast.EMPTY, false);

    private static final StreamCodec<ByteBuf, List<Integer>> INSTRUMENTS =
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list());

    /** Fourteen fields is past StreamCodec.composite, so the fields are written by hand, in order. */
    public static final StreamCodec<ByteBuf, StationData> STREAM_CODEC =
            StreamCodec.ofMember(StationData::write, StationData::read);

    private void write(ByteBuf buf) {
        buf.writeFloat(pressure);
        buf.writeFloat(prevPressure);
        buf.writeFloat(temperature);
        buf.writeFloat(humidity);
        buf.writeFloat(windSpeed);
        buf.writeFloat(windHeading);
        buf.writeFloat(cloudCover);
        buf.writeByte(precip);
        buf.writeFloat(precipIntensity);
        buf.writeByte(season);
        buf.writeByte(airMass);
        INSTRUMENTS.encode(buf, instruments);
        Forecast.STREAM_CODEC.encode(buf, forecast);
        buf.writeBoolean(computing);
    }

    /** Arguments are evaluated left to right, so this reads the fields in write order. */
    private static StationData read(ByteBuf buf) {
        return new StationData(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readByte(), buf.readFloat(),
                buf.readByte(), buf.readByte(), INSTRUMENTS.decode(buf), Forecast.STREAM_CODEC.decode(buf),
                buf.readBoolean());
    }
}
