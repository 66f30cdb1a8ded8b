/*
 * Carries a vertical weather profile above one column: the launch coordinates plus a list of
 * per-altitude readings. A Codec with named fields serves saved data and a StreamCodec serves the
 * network. Both put the coordinates before the levels, and both rebuild through the compact
 * constructor, which copies the level list.
 */
package com.torlaria.atmosphere;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** An upper-air sounding: one reading per altitude above the launch column. */
public record SoundingReport(int launchX, int launchZ, List<Level> levels) {
    public static final Codec<SoundingReport> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.INT.fieldOf("launch_x").forGetter(SoundingReport::launchX),
        Codec.INT.fieldOf("launch_z").forGetter(SoundingReport::launchZ),
        Level.CODEC.listOf().fieldOf("levels").forGetter(SoundingReport::levels)
    ).apply(i, SoundingReport::new));

    /**
     * Launch coordinates travel as VarInts, so negative values take five bytes, one more than a
     * plain int.
     */
    public static final StreamCodec<ByteBuf, SoundingReport> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, SoundingReport::launchX,
        ByteBufCodecs.VAR_INT, SoundingReport::launchZ,
        Level.STREAM_CODEC.apply(ByteBufCodecs.list()), SoundingReport::levels,
        SoundingReport::new);

    public SoundingReport {
        // List.copyOf keeps the levels unchangeable afterwards and throws on a null list or a null
        // level.
        levels = List.copyOf(levels);
    }

    /**
     * One altitude of the sounding.
     *
     * @param altitude metres
     * @param windHeading degrees, as {@link AtmosCell#windHeading()}
     */
    public record Level(int altitude, float pressure, float temperature, float humidity, float windSpeed,
            float windHeading) {
        public static final Codec<Level> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("altitude").forGetter(Level::altitude),
            Codec.FLOAT.fieldOf("pressure").forGetter(Level::pressure),
            Codec.FLOAT.fieldOf("temperature").forGetter(Level::temperature),
            Codec.FLOAT.fieldOf("humidity").forGetter(Level::humidity),
            Codec.FLOAT.fieldOf("wind_speed").forGetter(Level::windSpeed),
            Codec.FLOAT.fieldOf("wind_heading").forGetter(Level::windHeading)
        ).apply(i, Level::new));

        /**
         * Altitude travels as a VarInt and the five floats follow in component order. composite
         * decodes in this same order and passes the values to the constructor by position.
         */
        public static final StreamCodec<ByteBuf, Level> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, Level::altitude,
            ByteBufCodecs.FLOAT, Level::pressure,
            ByteBufCodecs.FLOAT, Level::temperature,
            ByteBufCodecs.FLOAT, Level::humidity,
            ByteBufCodecs.FLOAT, Level::windSpeed,
            ByteBufCodecs.FLOAT, Level::windHeading,
            Level::new);
    }
}
