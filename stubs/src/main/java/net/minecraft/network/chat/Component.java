// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();

    MutableComponent copy();

    FormattedCharSequence getVisualOrderText();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
}
