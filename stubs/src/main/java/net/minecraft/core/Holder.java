// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    Optional<ResourceKey<T>> unwrapKey();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean is(TagKey<T> tag) { return false; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        final Set<TagKey<T>> tags = new HashSet<>();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() { return value; }

        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
    }
}
