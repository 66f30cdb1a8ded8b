// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /**
     * The version is ignored here; NeoForge refuses a peer whose version differs unless payloads
     * are optional.
     */
    public PayloadRegistrar(String version) {}

    /** Clients without these channels may still connect (the in-process client has them all). */
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.add(type, codec, handler, true);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.add(type, codec, handler, false);
        return this;
    }
}
