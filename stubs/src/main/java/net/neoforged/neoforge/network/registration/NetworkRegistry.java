// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new HashMap<>();
    private static final List<Runnable> TO_CLIENT = new ArrayList<>();
    private static final List<Runnable> TO_SERVER = new ArrayList<>();

    private NetworkRegistry() {}

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toClient) {}

    static <T extends CustomPacketPayload> void add(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toClient) {
        if (PAYLOADS.putIfAbsent(type.id(), new Entry<>(codec, handler, toClient)) != null)
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
    }

    /** The ids of every registered payload (the channels a connecting client negotiates). */
    public static Set<ResourceLocation> channels() { return PAYLOADS.keySet(); }

    /**
     * Encodes the payload and decodes a copy, as the connection would. When {@code receiver} is
     * not null the copy's handler is queued for that side, with that player.
     */
    public static void send(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Entry<?> entry = PAYLOADS.get(payload.type().id());
        if (entry == null || entry.toClient != toClient)
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent to the "
                    + (toClient ? "client" : "server"));
        CustomPacketPayload copy = transfer(entry, payload);
        if (receiver != null) (toClient ? TO_CLIENT : TO_SERVER).add(() -> handle(entry, copy, receiver));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T transfer(Entry<T> entry, CustomPacketPayload payload) {
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) entry.codec;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), ServerLifecycleHooks.getCurrentServer().registryAccess());
        codec.encode(buf, (T) payload);
        T copy = codec.decode(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Entry<T> entry, CustomPacketPayload payload, Player receiver) {
        entry.handler.handle((T) payload, () -> receiver);
    }

    /** Runs the handlers of payloads that reached the server (start of a server tick). */
    public static void flushToServer() { flush(TO_SERVER); }

    /** Runs the handlers of payloads that reached the client (before the client ticks). */
    public static void flushToClient() { flush(TO_CLIENT); }

    private static void flush(List<Runnable> queue) {
        List<Runnable> due = List.copyOf(queue);
        queue.clear();
        due.forEach(Runnable::run);
    }
}
