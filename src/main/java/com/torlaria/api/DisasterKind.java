package com.torlaria.api;

/** Every disaster the API can gate, scale, observe or trigger. */
public enum DisasterKind {
  TSUNAMI,
  METEOR,
  METEOR_SHOWER,
  EARTHQUAKE,
  VOLCANO,
  WILDFIRE,
  FIRE_WHIRL,
  AVALANCHE,
  AURORA,
  TYPHOON,
  APOCALYPSE,
  THUNDERSTORM,
  SUPERCELL,
  TORNADO,
  WATERSPOUT,
  DUST_STORM,
  HABOOB,
  BLIZZARD
}
