// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    /** The registries in {@code registries}, then the built-in ones. */
    @SuppressWarnings("unchecked")
    static RegistryAccess of(Map<ResourceKey<?>, ? extends Registry<?>> registries) {
        return new RegistryAccess() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> r = registries.get(key);
                return Optional.ofNullable((Registry<E>) (r != null ? r : BuiltInRegistries.ALL.get(key)));
            }
        };
    }
}
