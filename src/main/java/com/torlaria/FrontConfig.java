/*
 * Declares the mod's two configuration specs and the typed value handles that other code reads.
 * The static block gives each spec a fresh builder and calls build() only after the Common or
 * Client constructor has defined every value on it. Common groups its keys into four sections with
 * push and pop, while Client keeps its keys at the top level.
 */
package com.torlaria;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Front's COMMON (server rules, also read on the client) and CLIENT (rendering) settings. */
public final class FrontConfig {

  public static final Common COMMON;
  public static final ModConfigSpec COMMON_SPEC;
  public static final Client CLIENT;
  public static final ModConfigSpec CLIENT_SPEC;

  static {
    ModConfigSpec.Builder common = new ModConfigSpec.Builder();
    COMMON = new Common(common);
    COMMON_SPEC = common.build();
    ModConfigSpec.Builder client = new ModConfigSpec.Builder();
    CLIENT = new Client(client);
    CLIENT_SPEC = client.build();
  }

  private FrontConfig() {}

  public static final class Common {
    /**
     * AtmosphereManager.isSimulated matches the level's full dimension id as a string, so each
     * entry needs its namespace, as the default has. The validator only checks that an element is
     * a String.
     */
    public final ModConfigSpec.ConfigValue<List<? extends String>> simulatedDimensions;
    /**
     * AtmosphereManager.get passes this value to the stored data through ensureCellSize, and only
     * when a level's runtime state is first created.
     */
    public final ModConfigSpec.IntValue cellSize;
    /**
     * AtmosphereManager.tick rereads this only after a step has run, so a new value takes effect
     * once the current countdown ends.
     */
    public final ModConfigSpec.IntValue simulationIntervalTicks;
    /**
     * AtmosphereManager.currentSeason divides the day time by 24000 and then by this value. At the
     * default of 8 days, each season lasts 192000 ticks.
     */
    public final ModConfigSpec.IntValue seasonLengthDays;
    public final ModConfigSpec.BooleanValue overrideVanillaWeather;
    /**
     * AtmosCell.airMass compares with >=, so a reading equal to a threshold already counts as warm
     * or humid. With these defaults, 12.0 °C at 60 % classifies as maritime tropical.
     */
    public final ModConfigSpec.DoubleValue airMassTemperatureThreshold;
    public final ModConfigSpec.DoubleValue airMassHumidityThreshold;
    public final ModConfigSpec.BooleanValue lightningEnabled;
    public final ModConfigSpec.DoubleValue lightningStrikeRate;
    public final ModConfigSpec.BooleanValue stormBlockDamageEnabled;
    public final ModConfigSpec.DoubleValue typhoonWindStrength;
    public final ModConfigSpec.IntValue tsunamiMaxHeight;
    public final ModConfigSpec.IntValue radarRadiusCells;
    public final ModConfigSpec.IntValue weatherStationScanRadius;
    public final ModConfigSpec.IntValue jetpackFuelTicks;
    public final ModConfigSpec.BooleanValue upperAirEnabled;
    public final ModConfigSpec.DoubleValue upperAirWindStrength;

    Common(ModConfigSpec.Builder b) {
      // Each push must be closed by a pop before the next section starts, or the later keys would
      // nest inside this one.
      b.push("atmosphere");
      simulatedDimensions = b.defineList("simulatedDimensions", List.of("minecraft:overworld"), o -> o instanceof String);
      cellSize = b.comment("Width of an atmosphere cell in blocks; changing it resets stored cells")
          .defineInRange("cellSize", 64, 16, 512);
      simulationIntervalTicks = b.defineInRange("simulationIntervalTicks", 100, 20, 6000);
      seasonLengthDays = b.defineInRange("seasonLengthDays", 8, 1, 365);
      overrideVanillaWeather = b.define("overrideVanillaWeather", true);
      airMassTemperatureThreshold = b.defineInRange("airMassTemperatureThreshold", 12.0, -50.0, 50.0);
      airMassHumidityThreshold = b.defineInRange("airMassHumidityThreshold", 60.0, 0.0, 100.0);
      b.pop();

      b.push("storms");
      lightningEnabled = b.define("lightningEnabled", true);
      lightningStrikeRate = b.comment("Strikes per 1200 ticks in a storm at full intensity")
          .defineInRange("lightningStrikeRate", 6.0, 0.0, 600.0);
      stormBlockDamageEnabled = b.define("stormBlockDamageEnabled", true);
      typhoonWindStrength = b.defineInRange("typhoonWindStrength", 1.0, 0.0, 10.0);
      tsunamiMaxHeight = b.defineInRange("tsunamiMaxHeight", 20, 4, 48);
      b.pop();

      b.push("instruments");
      radarRadiusCells = b.defineInRange("radarRadiusCells", 24, 2, 38);
      weatherStationScanRadius = b.defineInRange("weatherStationScanRadius", 8, 1, 32);
      b.pop();

      b.push("upperAir");
      // At 20 ticks a second, the upper bound is one hour of fuel and the default is 50 seconds.
      jetpackFuelTicks = b.defineInRange("jetpackFuelTicks", 1000, 10, 72000);
      upperAirEnabled = b.define("upperAirEnabled", true);
      upperAirWindStrength = b.comment("Push of the upper-air wind per tick; 0 turns it off")
          .defineInRange("upperAirWindStrength", 0.02, 0.0, 1.0);
      b.pop();
    }
  }

  public static final class Client {
    public final ModConfigSpec.BooleanValue cloudLayersEnabled;
    public final ModConfigSpec.BooleanValue meteorShowerRendering;
    public final ModConfigSpec.BooleanValue impactFlash;
    public final ModConfigSpec.BooleanValue auroraRendering;
    public final ModConfigSpec.DoubleValue phenomenonDetail;

    Client(ModConfigSpec.Builder b) {
      // No section is pushed here, so the client keys sit at the top level of their file.
      cloudLayersEnabled = b.define("cloudLayersEnabled", true);
      meteorShowerRendering = b.define("meteorShowerRendering", true);
      impactFlash = b.define("impactFlash", true);
      auroraRendering = b.define("auroraRendering", true);
      // Both ends of the range are inclusive, and the default of 1.0 sits in the middle of 0.1 to
      // 2.0.
      phenomenonDetail = b.defineInRange("phenomenonDetail", 1.0, 0.1, 2.0);
    }
  }
}
