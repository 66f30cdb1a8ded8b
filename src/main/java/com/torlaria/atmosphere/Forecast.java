/*
 * Holds an hourly forecast as a list of entries plus a confidence value. It has a Codec for saved
 * data and a StreamCodec for the network; both serialize the entries first, then the confidence,
 * and both rebuild the record through the compact constructor.
 */
package com.torlaria.atmosphere;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * An hourly forecast for one place, as the weather station issues it.
 *
 * @param confidence 0..1; lower confidence means noisier entries
 */
public record Forecast(List<ForecastEntry> entries, float confidence) {
    public static final Forecast EMPTY = new Forecast(List.of(), 0.0F);

    public static final Codec<Forecast> CODEC = RecordCodecBuilder.create(i -> i.group(
        ForecastEntry.CODEC.listOf().fieldOf("entries").forGetter(Forecast::entries),
        Codec.FLOAT.fieldOf("confidence").forGetter(Forecast::confidence)
    ).apply(i, Forecast::new));

    public static final StreamCodec<ByteBuf, Forecast> STREAM_CODEC = StreamCodec.composite(
        ForecastEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), Forecast::entries,
        ByteBufCodecs.FLOAT, Forecast::confidence,
        Forecast::new);

    public Forecast {
        // The copy keeps the record unchanged if the caller later edits its list, and List.copyOf
        // throws on a null list or a null entry.
        entries = List.copyOf(entries);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
