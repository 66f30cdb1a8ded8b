// Stand-in for Minecraft 1.21.1.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class GameTestHelper {
    final String name;
    private final ServerLevel level;
    private final BlockPos origin;
    private final int timeoutTicks;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private long tick;
    private Runnable successCondition;
    private String waitingFor;
    private boolean done;
    private String failure;

    private record Scheduled(long tick, Runnable action) {}

    GameTestHelper(String name, ServerLevel level, BlockPos origin, int timeoutTicks) {
        this.name = name;
        this.level = level;
        this.origin = origin;
        this.timeoutTicks = timeoutTicks;
    }

    public ServerLevel getLevel() { return level; }

    /**
     * Adds the offset with no rotation; Minecraft's helper also rotates it with the test's
     * structure.
     */
    public BlockPos absolutePos(BlockPos relative) { return origin.offset(relative.getX(), relative.getY(), relative.getZ()); }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void assertFalse(boolean condition, String message) {
        if (condition) throw new GameTestAssertException(message);
    }

    public <N> void assertValueEqual(N value, N expected, String name) {
        if (!Objects.equals(value, expected))
            throw new GameTestAssertException("Expected " + name + " to be " + expected + ", but was " + value);
    }

    /** A player standing at the test origin, logged in until the test ends. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = new ServerPlayer(level.getServer(), level, "test-mock-player");
        player.moveTo(origin.getX() + 0.5, origin.getY(), origin.getZ() + 0.5, 0.0F, 0.0F);
        level.getServer().getPlayerList().placeNewPlayer(player);
        players.add(player);
        return player;
    }

    public void runAfterDelay(long delay, Runnable action) { scheduled.add(new Scheduled(tick + delay, action)); }

    public void runAtTickTime(long tickTime, Runnable action) { scheduled.add(new Scheduled(tickTime, action)); }

    /** The test passes on the first tick {@code condition} runs without throwing. */
    public void succeedWhen(Runnable condition) { successCondition = condition; }

    public void succeed() { finish(null); }

    boolean isDone() { return done; }

    String failure() { return failure; }

    void finish(String failureMessage) {
        if (done) return;
        done = true;
        failure = failureMessage;
        for (ServerPlayer player : players) level.getServer().getPlayerList().remove(player);
    }

    /** Runs the test method's body: failures are the test's. */
    void run(Runnable body) {
        try {
            body.run();
        } catch (RuntimeException e) {
            finish(describe(e));
        }
    }

    /** One tick of the test: due scheduled work, then the success condition, then the timeout. */
    void tick() {
        if (done) return;
        tick++;
        for (Scheduled s : List.copyOf(scheduled)) {
            if (done) return;
            if (s.tick() > tick) continue;
            scheduled.remove(s);
            run(s.action());
        }
        if (!done && successCondition != null) {
            try {
                successCondition.run();
                finish(null);
            } catch (GameTestAssertException e) {
                waitingFor = e.getMessage();
            } catch (RuntimeException e) {
                finish(describe(e));
            }
        }
        if (!done && tick >= timeoutTicks)
            finish("timed out after " + timeoutTicks + " ticks" + (waitingFor != null ? ": " + waitingFor : ""));
    }

    private static String describe(RuntimeException e) {
        if (!(e instanceof GameTestAssertException)) e.printStackTrace();
        return e instanceof GameTestAssertException ? e.getMessage() : e.toString();
    }
}
