/*
 * Sends one block position as a custom payload, identified by TYPE and encoded with the same bytes
 * as a bare BlockPos.
 */
package com.torlaria.network;

import com.torlaria.Front;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client to server: the station screen's Print button, carrying the station's position.
 */
public record PrintForecastPayload(BlockPos pos) implements CustomPacketPayload {

    public static final Type<PrintForecastPayload> TYPE = new Type<>(Front.id("print_forecast"));

    /**
     * map builds the record from a decoded position and reads pos() back out when encoding.
     */
    public static final StreamCodec<ByteBuf, PrintForecastPayload> STREAM_CODEC =
            BlockPos.STREAM_CODEC.map(PrintForecastPayload::new, PrintForecastPayload::pos);

    @Override
    public Type<PrintForecastPayload> type() {
        return TYPE;
    }
}
