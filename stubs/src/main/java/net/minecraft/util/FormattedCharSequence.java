// Stand-in for Minecraft 1.21.1.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);
}
