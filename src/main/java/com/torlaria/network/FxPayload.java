package com.torlaria.network;

import com.torlaria.Front;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server to client: a disaster's client-side effect. What {@code strength} and {@code ticks} mean
 * depends on the kind:
 * <ul>
 * <li>METEOR: impact point, strength = crater radius;</li>
 * <li>QUAKE: epicentre, strength = magnitude, ticks = duration;</li>
 * <li>VOLCANO: vent, strength = eruption power 0..1, ticks = how long it lasts (0 ends it);</li>
 * <li>WILDFIRE: centre of the burning area, strength = radius in blocks, ticks = hold time,
 * resent while it burns.</li>
 * </ul>
 */
public record FxPayload(int kind, float x, float y, float z, float strength, int ticks) implements CustomPacketPayload {

    public static final int METEOR = 0;
    public static final int QUAKE = 1;
    public static final int VOLCANO = 2;
    public static final int WILDFIRE = 3;

    public static final Type<FxPayload> TYPE = new Type<>(Front.id("fx"));

    public static final StreamCodec<ByteBuf, FxPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, FxPayload::kind,
            ByteBufCodecs.FLOAT, FxPayload::x,
            ByteBufCodecs.FLOAT, FxPayload::y,
            ByteBufCodecs.FLOAT, FxPayload::z,
            ByteBufCodecs.FLOAT, FxPayload::strength,
            ByteBufCodecs.VAR_INT, FxPayload::ticks,
            FxPayload::new);

    @Override
    public Type<FxPayload> type() {
        return TYPE;
    }
}
