package com.torlaria;

import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.world.ApocalypseManager;
import com.torlaria.world.FrontBenchmark;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
public final class FrontBenchmarkTests {

  /**
   * 2400 ticks is two minutes at 20 ticks per second. The timeout allows 400 more ticks for setup
   * and cleanup.
   */
  private static final int BENCHMARK_TICKS = 2400;

  private FrontBenchmarkTests() {}

  /** Mean horizontal distance from the player to every chasing (non-vortex) storm, or -1. */
  private static double chaserDistance(ServerLevel level, ServerPlayer player) {
    double sum = 0;
    int n = 0;
    for (StormRecord storm : AtmosphereManager.data(level).storms()) {
      if (storm.chasing && !storm.type.isVortex()) {
        sum += Math.sqrt((storm.x - player.getX()) * (storm.x - player.getX())
            + (storm.z - player.getZ()) * (storm.z - player.getZ()));
        n++;
      }
    }
    // -1 means no chasing storm was found, so callers must check for a negative value before
    // comparing distances.
    return n == 0 ? -1.0 : sum / n;
  }

  /**
   * Chasing storms are spawned for the player and must move closer to them between tick 200
   * and the end of the run, and the server must keep up with the simulation over the whole
   * benchmark (average tick time under 50 ms).
   */
  @GameTest(templateNamespace = Front.MODID, template = "gametest/empty",
      timeoutTicks = BENCHMARK_TICKS + 400, batch = "benchmark", skyAccess = true)
  public static void apocalypseBenchmark(GameTestHelper helper) {
    ServerLevel level = helper.getLevel();
    ServerPlayer player = helper.makeMockServerPlayerInLevel();
    BlockPos at = helper.absolutePos(new BlockPos(2, 1, 2));
    player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
    level.getChunkSource().move(player);
    // Force-loads 128 blocks around the player on each axis so storms keep simulating. The same
    // area is released at the end of the run.
    FrontGameTests.forceChunks(level, at.offset(-128, 0, -128), at.offset(128, 0, 128), true);
    // Stops any apocalypse left over from an earlier run before starting a new one.
    ApocalypseManager.stop(level);
    ApocalypseManager.start(level, player, 150);
    // One-element arrays let the lambdas below write results while the locals stay effectively
    // final.
    FrontBenchmark.Result[] result = new FrontBenchmark.Result[1];
    double[] early = new double[] {-1};
    FrontBenchmark.start(BENCHMARK_TICKS, r -> result[0] = r);
    // Tick 200 gives the apocalypse time to spawn chasing storms before the first sample.
    helper.runAtTickTime(200L, () -> early[0] = chaserDistance(level, player));
    // The first assertion keeps failing until FrontBenchmark delivers a result, so these checks
    // run only once the benchmark is done.
    helper.succeedWhen(() -> {
      helper.assertTrue(result[0] != null, "benchmark still running");
      double late = chaserDistance(level, player);
      Front.LOGGER.info("Front benchmark: chasing storms averaged {} blocks away at tick 200 "
          + "and {} at the end", Math.round(early[0]), Math.round(late));
      ApocalypseManager.stop(level);
      FrontGameTests.forceChunks(level, at.offset(-128, 0, -128), at.offset(128, 0, 128), false);
      // Both samples must have found chasing storms, and the later distance must be shorter.
      helper.assertTrue(early[0] > 0 && late >= 0 && late < early[0],
          "storms did not close in: " + early[0] + " -> " + late);
      // 50 ms is the whole budget of one tick at 20 ticks per second.
      helper.assertTrue(result[0].avgMs() < 50.0, "server could not keep up: "
          + result[0].describe());
    });
  }
}
