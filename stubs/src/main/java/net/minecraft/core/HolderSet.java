// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import java.util.List;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    List<Holder<T>> contents();

    /**
     * Checks identity; Minecraft's named sets test tags.
     */
    default boolean contains(Holder<T> holder) {
        for (Holder<T> h : contents()) if (h == holder || h.value() == holder.value()) return true;
        return false;
    }

    record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {}
}
