// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // There is no frozen check here, while Minecraft throws when registering into a frozen
        // registry.
        if (byLocation.containsKey(entryKey.location()))
            throw new IllegalStateException("Duplicate registration in " + key.location() + ": " + entryKey.location());
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        byLocation.put(entryKey.location(), ref);
        // A value already registered under another key is silently remapped, while Minecraft
        // rejects duplicate values with IllegalStateException.
        byValue.put(value, ref);
        return ref;
    }

    /** Binds a tag to exactly these values (the server loads tag JSON and calls this). */
    public void bindTag(TagKey<T> tag, Collection<T> values) {
        HolderSet.Named<T> old = tags.get(tag);
        if (old != null) for (Holder<T> h : old.contents()) ((Holder.Reference<T>) h).tags.remove(tag);
        List<Holder<T>> holders = new ArrayList<>();
        for (T value : values) {
            Holder.Reference<T> ref = byValue.get(value);
            ref.tags.add(tag);
            holders.add(ref);
        }
        tags.put(tag, new HolderSet.Named<>(tag, holders));
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override public T get(ResourceLocation id) {
        Holder.Reference<T> ref = byLocation.get(id);
        return ref == null ? null : ref.value();
    }

    @Override public T get(ResourceKey<T> entryKey) { return entryKey == null ? null : get(entryKey.location()); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byLocation.get(entryKey.location()));
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    @Override public Stream<Holder.Reference<T>> holders() { return byLocation.values().stream(); }

    @Override public Iterator<T> iterator() { return holders().map(Holder.Reference::value).iterator(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
