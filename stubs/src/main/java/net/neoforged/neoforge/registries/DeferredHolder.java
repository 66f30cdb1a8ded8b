// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    final ResourceKey<R> key;
    private Holder<R> holder;

    DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    void bind(Holder<R> registered) {
        this.holder = registered;
    }

    /**
     * Only DeferredRegister binds holders here; NeoForge looks the key up in the registry on first
     * access.
     */
    private Holder<R> holder() {
        if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override public T get() { return (T) holder().value(); }

    @Override public R value() { return holder().value(); }

    public ResourceLocation getId() { return key.location(); }

    @Override public boolean is(TagKey<R> tag) { return holder().is(tag); }

    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
}
