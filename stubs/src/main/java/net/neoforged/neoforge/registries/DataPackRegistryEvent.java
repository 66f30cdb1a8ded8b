// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {
    public static class NewRegistry extends DataPackRegistryEvent {
        private final Map<ResourceKey<? extends Registry<?>>, Codec<?>> codecs = new LinkedHashMap<>();

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec) {
            codecs.put(key, codec);
        }

        /** The declared registries and their element codecs (read by the host). */
        public Map<ResourceKey<? extends Registry<?>>, Codec<?>> codecs() { return codecs; }
    }
}
