// Stand-in for Minecraft 1.21.1 (not the game's code): how a text is drawn; here its colour only, inherited from the parent when unset.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null);

    @Nullable
    private final Integer color;

    Style(@Nullable Integer color) { this.color = color; }

    @Nullable
    public Integer getColor() { return color; }

    Style applyTo(Style parent) { return color != null ? this : parent; }
}
