// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null);

    @Nullable
    private final Integer color;

    Style(@Nullable Integer color) { this.color = color; }

    /**
     * Picks one style; Minecraft merges fields.
     */
    Style applyTo(Style parent) { return color != null ? this : parent; }
}
