// Stand-in for Minecraft 1.21.1.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only five of the real enum's formatting codes exist here, each with its color.
     */
    GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555), AQUA(0x55FFFF), RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public int getColor() { return color; }
}
