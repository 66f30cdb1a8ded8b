package com.torlaria.api;

import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.atmosphere.StormType;
import com.torlaria.util.FrontLevels;
import com.torlaria.world.ApocalypseManager;
import com.torlaria.world.AuroraState;
import com.torlaria.world.AvalancheManager;
import com.torlaria.world.EarthquakeManager;
import com.torlaria.world.LightningManager;
import com.torlaria.world.MeteorManager;
import com.torlaria.world.TsunamiManager;
import com.torlaria.world.TyphoonManager;
import com.torlaria.world.VolcanoData;
import com.torlaria.world.VolcanoManager;
import com.torlaria.world.WildfireManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * The Front developer API: register gates and scaling, observe and cancel starts,
 * and trigger disasters programmatically.
 */
public final class FrontApi {

  /**
   * Copy-on-write lists let gates and scalings be added or removed while a check is iterating over
   * them.
   */
  private static final List<DisasterGate> GATES = new CopyOnWriteArrayList<>();
  private static final List<DisasterScaling> SCALINGS = new CopyOnWriteArrayList<>();

  private FrontApi() {}

  /** Register a permission gate. */
  public static void registerGate(DisasterGate gate) {
    GATES.add(gate);
  }

  public static void unregisterGate(DisasterGate gate) {
    GATES.remove(gate);
  }

  /** Register a scaling provider. */
  public static void registerScaling(DisasterScaling scaling) {
    SCALINGS.add(scaling);
  }

  public static void unregisterScaling(DisasterScaling scaling) {
    SCALINGS.remove(scaling);
  }

  /** Do all gates allow this disaster? */
  public static boolean allowed(ServerLevel level, DisasterKind kind, @Nullable BlockPos pos) {
    // With no gates every disaster is allowed. The first refusal ends the loop.
    for (DisasterGate gate : GATES) {
      if (!gate.allows(level, kind, pos)) return false;
    }
    return true;
  }

  /** The combined frequency multiplier (product over all providers, each floored at zero). */
  public static float frequency(ServerLevel level, DisasterKind kind) {
    // With no providers the result is 1.0. A negative provider counts as 0 and zeroes the product,
    // e.g. 0.5 and 3 give 1.5, while 0.5 and -2 give 0.
    float f = 1.0f;
    for (DisasterScaling scaling : SCALINGS) {
      f *= Math.max(0.0f, scaling.frequency(level, kind));
    }
    return f;
  }

  /** The combined intensity multiplier (product over all providers, each floored at zero). */
  public static float strength(ServerLevel level, DisasterKind kind) {
    float s = 1.0f;
    for (DisasterScaling scaling : SCALINGS) {
      s *= Math.max(0.0f, scaling.strength(level, kind));
    }
    return s;
  }

  /** Gate + cancellation check before a naturally-spawning disaster actually starts. */
  public static boolean naturalStart(ServerLevel level, DisasterKind kind, BlockPos pos) {
    // Gates are checked before the event is posted, so listeners never see a start that a gate
    // refused. The last argument is true here and false in trigger.
    if (!allowed(level, kind, pos)) return false;
    return !NeoForge.EVENT_BUS.post(new DisasterStartEvent(level, kind, pos, true)).isCanceled();
  }

  /** Posts a {@link DisasterEndEvent} for a finished disaster. */
  public static void ended(ServerLevel level, DisasterKind kind, BlockPos pos) {
    NeoForge.EVENT_BUS.post(new DisasterEndEvent(level, kind, pos));
  }

  /**
   * Programmatically trigger a disaster for commands and APIs: fires {@link DisasterStartEvent}
   * (gates do NOT apply) and starts the underlying subsystem at the given strength, clamped
   * to 0..1.
   *
   * @return whether the disaster actually started
   */
  public static boolean trigger(DisasterKind kind, ServerLevel level, BlockPos pos, float strength) {
    // Cancellation is checked before the strength is clamped.
    if (NeoForge.EVENT_BUS.post(new DisasterStartEvent(level, kind, pos,
        false)).isCanceled()) return false;
    float s = Mth.clamp(strength, 0.0f, 1.0f);
    return switch (kind) {
      // Height goes linearly from 4 at s=0 to the configured maximum at s=1. With a maximum of 20
      // and s=0.5 that gives 12.
      case TSUNAMI -> TsunamiManager.launchToward(level, pos,
          4.0f + s * (FrontConfig.COMMON.tsunamiMaxHeight.get() - 4.0f)) != null;
      case METEOR -> {
        // Aim at the surface only where the chunk is loaded; otherwise aim at the given spot.
        BlockPos ground = FrontLevels.loaded(level, pos)
            ? level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).below() : pos;
        // Size goes from 3 at s=0 to 24 at s=1, and s=0.5 gives round(13.5)=14.
        yield MeteorManager.launch(level, pos.getCenter(), ground,
            Math.max(2, Math.round(3 + 21 * s))) != null;
      }
      case METEOR_SHOWER -> {
        // The duration argument runs from 1200 at s=0 to 12000 at s=1.
        MeteorManager.forceShower(level, Math.round(1200 + 10800 * s));
        yield true;
      }
      case EARTHQUAKE -> {
        // Magnitude runs from 3.0 at s=0 to 9.5 at s=1.
        EarthquakeManager.start(level, pos, 3.0f + 6.5f * s, false);
        yield true;
      }
      case VOLCANO -> {
        // Strength is not used here. A volcano within 600 of pos is reused, otherwise one is built
        // 100 blocks toward +x and erupted.
        VolcanoData.Volcano volcano = VolcanoManager.nearest(level, pos.getCenter(), 600);
        if (volcano != null) {
          VolcanoManager.erupt(level, volcano, null);
        } else {
          VolcanoManager.buildAndErupt(level, pos.offset(100, 0, 0));
        }
        yield true;
      }
      case WILDFIRE -> WildfireManager.ignite(level, pos);
      case FIRE_WHIRL -> LightningManager.spawnFireWhirl(level, pos, s) != null;
      case AVALANCHE -> {
        AvalancheManager.Release release = AvalancheManager.findRelease(level, pos, 96,
            level.getRandom());
        yield release != null && AvalancheManager.release(level, release, s) != null;
      }
      case AURORA -> {
        AuroraState.force(level, Math.round(1200 + 10800 * s));
        yield true;
      }
      // This needs atmosphere simulation. The size argument runs from 1 at s=0 to 5 at s=1.
      case TYPHOON -> AtmosphereManager.isSimulated(level)
          && TyphoonManager.spawn(level, pos.getCenter(), Math.max(1, Math.round(1 + 4 * s)),
              "") != null;
      case APOCALYPSE -> {
        // Seconds run from 30 at s=0 to 600 at s=1.
        ApocalypseManager.startGlobal(level, Math.round(30 + 570 * s));
        yield true;
      }
      // Every kind not handled above goes to the storm mapping, which returns false for kinds it
      // does not know.
      default -> storm(kind, level, pos, s);
    };
  }

  private static boolean storm(DisasterKind kind, ServerLevel level, BlockPos pos, float s) {
    if (!AtmosphereManager.isSimulated(level)) return false;
    StormType type = switch (kind) {
      case THUNDERSTORM -> StormType.THUNDERSTORM;
      case SUPERCELL -> StormType.SUPERCELL;
      case TORNADO -> StormType.TORNADO;
      case WATERSPOUT -> StormType.WATERSPOUT;
      case DUST_STORM -> StormType.DUST_STORM;
      case HABOOB -> StormType.HABOOB;
      case BLIZZARD -> StormType.BLIZZARD;
      default -> null;
    };
    if (type == null) return false;
    AtmosphereData data = AtmosphereManager.data(level);
    int size = data.cellSize();
    // Peak intensity runs from 0.5 at s=0 to 1.0 at s=1.
    float peak = 0.5f + 0.5f * s;
    StormRecord record = new StormRecord(data.allocateId(), type, pos.getX(), pos.getZ(), peak,
        type.baseLifetimeTicks(), type.radiusCells() * size);
    // The storm starts a fifth of the way into its lifetime, with intensity set from curve() at
    // that age.
    record.ageTicks = record.lifetimeTicks / 5;
    record.intensity = record.curve();
    // Vortex storms get a parent supercell at the same spot with a fixed peak of 0.9. The parent
    // is added first and linked through parentId.
    if (type.isVortex()) {
      StormRecord parent = new StormRecord(data.allocateId(), StormType.SUPERCELL, pos.getX(),
          pos.getZ(), 0.9f, StormType.SUPERCELL.baseLifetimeTicks(),
          StormType.SUPERCELL.radiusCells() * size);
      parent.ageTicks = parent.lifetimeTicks / 5;
      parent.intensity = parent.curve();
      data.storms().add(parent);
      record.parentId = parent.id;
    }
    data.storms().add(record);
    // Marks the saved data dirty so the added storms are persisted.
    data.setDirty();
    return true;
  }

  /** Start a player-targeted apocalypse lasting the given number of seconds. */
  public static boolean apocalypse(ServerLevel level, ServerPlayer target, int seconds) {
    return ApocalypseManager.start(level, target, seconds);
  }

  /** Start a level-wide apocalypse lasting the given number of seconds. */
  public static void globalApocalypse(ServerLevel level, int seconds) {
    ApocalypseManager.startGlobal(level, seconds);
  }

  /** Start an endless level-wide apocalypse. */
  public static void permanentApocalypse(ServerLevel level) {
    // -1 seconds makes the apocalypse endless.
    ApocalypseManager.startGlobal(level, -1);
  }

  /** Stop the apocalypse in a level. */
  public static boolean stopApocalypse(ServerLevel level) {
    return ApocalypseManager.stop(level);
  }

  /** Is an apocalypse currently active in this level? */
  public static boolean apocalypseActive(ServerLevel level) {
    return ApocalypseManager.active(level);
  }
}
