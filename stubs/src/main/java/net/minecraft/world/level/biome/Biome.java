// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

public record Biome(boolean hasPrecipitation, float temperature, float downfall) {
	public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.BOOL.fieldOf("has_precipitation").forGetter(Biome::hasPrecipitation),
			Codec.FLOAT.fieldOf("temperature").forGetter(Biome::getBaseTemperature),
			Codec.FLOAT.fieldOf("downfall").forGetter(Biome::downfall)).apply(i, Biome::new));

	public float getBaseTemperature() { return temperature; }

	// Snow where the temperature, 0.00125 colder per block above y 80, is below 0.15.
	public Precipitation getPrecipitationAt(BlockPos pos) {
		if (!hasPrecipitation) return Precipitation.NONE;
		// No temperature noise here; Minecraft adds it to the height offset above y 80.
		return temperature - Math.max(0, pos.getY() - 80) * 0.00125F < 0.15F ? Precipitation.SNOW : Precipitation.RAIN;
	}

	public enum Precipitation { NONE, RAIN, SNOW }
}
