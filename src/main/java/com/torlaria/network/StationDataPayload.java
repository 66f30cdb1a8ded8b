package com.torlaria.network;

import com.torlaria.Front;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server to client: fresh station data for players viewing the station at {@code pos}, sent when
 * a forecast request completes.
 */
public record StationDataPayload(BlockPos pos, StationData data) implements CustomPacketPayload {

    public static final Type<StationDataPayload> TYPE = new Type<>(Front.id("station_data"));

    public static final StreamCodec<ByteBuf, StationDataPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, StationDataPayload::pos,
            StationData.STREAM_CODEC, StationDataPayload::data,
            StationDataPayload::new);

    @Override
    public Type<StationDataPayload> type() {
        return TYPE;
    }
}
