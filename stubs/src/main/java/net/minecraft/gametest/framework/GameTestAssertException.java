// Stand-in for Minecraft 1.21.1.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
