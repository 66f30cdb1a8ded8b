// Stand-in for Minecraft 1.21.1 (not the game's code): a styled text ready for drawing, fed character by character to a sink.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);
}
