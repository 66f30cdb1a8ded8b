package com.torlaria.worldgen;

import com.mojang.serialization.Codec;

import java.util.Locale;

/** The small weather-themed structures; each has a structure and a structure set under its lower-cased name. */
public enum StructureKind {
	/** An abandoned instrument platform under a lightning mast. */
	WEATHER_OUTPOST,
	/** A half-buried, insulated storm shelter. */
	STORM_SHELTER;

	public static final Codec<StructureKind> CODEC = Codec.STRING.xmap(
			name -> valueOf(name.toUpperCase(Locale.ROOT)), kind -> kind.name().toLowerCase(Locale.ROOT));
}
