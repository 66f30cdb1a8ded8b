package com.torlaria.world;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * Measures the work time of server ticks (from tick start to tick end, not the
 * sleep between ticks) over a fixed number of ticks.
 */
public final class FrontBenchmark {
    /** Summary of a finished run. */
    public record Result(int ticks, double avgMs, double maxMs) {
        public String describe() {
            return String.format(Locale.ROOT, "%d ticks, average %.2f ms, worst %.2f ms", ticks, avgMs, maxMs);
        }
    }

    private static int remaining;
    private static int sampled;
    private static long totalNanos;
    private static long maxNanos;
    private static long tickStart = -1L;
    private static Consumer<Result> onDone;

    private FrontBenchmark() {}

    /** Samples the next {@code ticks} server ticks, then hands the result to {@code done} on the server thread. */
    public static void start(int ticks, Consumer<Result> done) {
        remaining = ticks;
        sampled = 0;
        totalNanos = 0L;
        maxNanos = 0L;
        tickStart = -1L;
        onDone = done;
    }

    /** Server tick begins. */
    public static void tickStarted() {
        if (onDone != null) tickStart = System.nanoTime();
    }

    /** Server tick ends. */
    public static void tickEnded() {
        // A run started inside a tick is sampled from the next whole tick on.
        if (onDone == null || tickStart < 0L) return;
        long dt = System.nanoTime() - tickStart;
        totalNanos += dt;
        maxNanos = Math.max(maxNanos, dt);
        sampled++;
        if (--remaining > 0) return;
        Result result = new Result(sampled, totalNanos / 1.0e6D / sampled, maxNanos / 1.0e6D);
        Consumer<Result> done = onDone;
        onDone = null;
        done.accept(result);
    }
}
