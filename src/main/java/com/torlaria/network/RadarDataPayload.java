package com.torlaria.network;

import com.torlaria.Front;
import com.torlaria.atmosphere.RadarSnapshot;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server to client: a console sweep for players viewing the console at {@code pos}. Without a
 * dish the snapshot is empty.
 */
public record RadarDataPayload(BlockPos pos, boolean dish, RadarSnapshot snapshot) implements CustomPacketPayload {

    public static final Type<RadarDataPayload> TYPE = new Type<>(Front.id("radar_data"));

    public static final StreamCodec<ByteBuf, RadarDataPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, RadarDataPayload::pos,
            ByteBufCodecs.BOOL, RadarDataPayload::dish,
            RadarSnapshot.STREAM_CODEC, RadarDataPayload::snapshot,
            RadarDataPayload::new);

    @Override
    public Type<RadarDataPayload> type() {
        return TYPE;
    }
}
