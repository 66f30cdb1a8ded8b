package com.torlaria.network;

import com.torlaria.Front;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client to server: the player's jetpack thrust switched on or off. Sent only on a change; the
 * server burns fuel while the flag is set.
 */
public record JetpackPayload(boolean thrusting) implements CustomPacketPayload {

    public static final Type<JetpackPayload> TYPE = new Type<>(Front.id("jetpack"));

    public static final StreamCodec<ByteBuf, JetpackPayload> STREAM_CODEC =
            ByteBufCodecs.BOOL.map(JetpackPayload::new, JetpackPayload::thrusting);

    @Override
    public Type<JetpackPayload> type() {
        return TYPE;
    }
}
