// Stand-in for Minecraft 1.21.1 (not the game's code): receives the characters of a text one by one with their style; false stops.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int index, Style style, int codePoint);
}
