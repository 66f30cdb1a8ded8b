/*
 * Carries one player's local weather from server to client as a record of 22 components. A
 * hand-written codec writes each field in a fixed order, and a reader consumes them in the same
 * order. The storm and front lists reuse RadarSnapshot's element codecs wrapped as list codecs.
 * differsFrom compares every component through record equality against the last payload given.
 */
package com.torlaria.network;

import com.torlaria.Front;
import com.torlaria.atmosphere.RadarSnapshot;

import java.util.List;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.Nullable;

/**
 * Server to client: the atmosphere cell the player stands in, the season, sky phenomena and the
 * storms and fronts nearby. {@link #NONE} tells the client its level is not simulated.
 */
public record LocalWeatherPayload(boolean simulated, boolean override, int cellSize, int cx, int cz,
                                  float pressure, float prevPressure, float temperature, float humidity,
                                  float windX, float windZ, float cloudCover, int precip, float precipIntensity,
                                  float tempAloft, float floodLevel, int season, float seasonProgress,
                                  float aurora, float meteors, List<RadarSnapshot.StormMark> storms,
                                  List<RadarSnapshot.FrontLine> fronts) implements CustomPacketPayload {

    public static final Type<LocalWeatherPayload> TYPE = new Type<>(Front.id("local_weather"));

    /**
     * Every number is zero, both lists are empty and simulated is false; a single shared instance,
     * so it always equals itself in differsFrom.
     */
    public static final LocalWeatherPayload NONE = new LocalWeatherPayload(false, false, 0, 0, 0, 0F, 0F,
            0F, 0F, 0F, 0F, 0F, 0, 0F, 0F, 0F, 0, 0F, 0F, 0F, List.of(), List.of());

    /**
     * Each list is written as a VarInt count followed by its elements.
     */
    private static final StreamCodec<ByteBuf, List<RadarSnapshot.StormMark>> STORMS =
            RadarSnapshot.StormMark.STREAM_CODEC.apply(ByteBufCodecs.list());
    private static final StreamCodec<ByteBuf, List<RadarSnapshot.FrontLine>> FRONTS =
            RadarSnapshot.FrontLine.STREAM_CODEC.apply(ByteBufCodecs.list());

    /** Twenty-two fields is past StreamCodec.composite, so the fields are written by hand, in order. */
    public static final StreamCodec<ByteBuf, LocalWeatherPayload> STREAM_CODEC =
            StreamCodec.ofMember(LocalWeatherPayload::write, LocalWeatherPayload::read);

    /** True when {@code last} is null or any field differs; intensities arrive pre-rounded. */
    public boolean differsFrom(@Nullable LocalWeatherPayload last) {
        // Record equals compares floats as Float.compare does, so 0.0 and -0.0 differ, and
        // compares lists element by element. equals(null) is false, so a null last always counts
        // as different.
        return !equals(last);
    }

    @Override
    public Type<LocalWeatherPayload> type() {
        return TYPE;
    }

    private void write(ByteBuf buf) {
        buf.writeBoolean(simulated);
        buf.writeBoolean(override);
        // These are VarInts: a small non-negative value takes one byte and a negative one takes
        // five.
        ByteBufCodecs.VAR_INT.encode(buf, cellSize);
        ByteBufCodecs.VAR_INT.encode(buf, cx);
        ByteBufCodecs.VAR_INT.encode(buf, cz);
        buf.writeFloat(pressure);
        buf.writeFloat(prevPressure);
        buf.writeFloat(temperature);
        buf.writeFloat(humidity);
        buf.writeFloat(windX);
        buf.writeFloat(windZ);
        buf.writeFloat(cloudCover);
        // precip and season travel as one byte and are read back sign-extended, so only -128..127
        // survive: 200 would arrive as -56.
        buf.writeByte(precip);
        buf.writeFloat(precipIntensity);
        buf.writeFloat(tempAloft);
        buf.writeFloat(floodLevel);
        buf.writeByte(season);
        buf.writeFloat(seasonProgress);
        buf.writeFloat(aurora);
        buf.writeFloat(meteors);
        // The lists come last, and read decodes them last too.
        STORMS.encode(buf, storms);
        FRONTS.encode(buf, fronts);
    }

    /** Arguments are evaluated left to right, so this reads the fields in write order. */
    private static LocalWeatherPayload read(ByteBuf buf) {
        // Any change to the order or width of a field in write must be matched here, argument by
        // argument, or every later field is misread.
        return new LocalWeatherPayload(buf.readBoolean(), buf.readBoolean(), ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readByte(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readByte(), buf.readFloat(), buf.readFloat(), buf.readFloat(), STORMS.decode(buf),
                FRONTS.decode(buf));
    }
}
