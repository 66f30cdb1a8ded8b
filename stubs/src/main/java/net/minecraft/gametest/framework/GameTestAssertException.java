// Stand-in for Minecraft 1.21.1 (not the game's code): a failed game-test check (inside succeedWhen: "not yet").
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
