// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

public record DimensionType(int minY, int height, boolean hasSkyLight, ResourceLocation effectsLocation) {
	/**
	 * Only four fields; Minecraft's codec also requires ceiling, scale, lighting and more.
	 */
	public static final Codec<DimensionType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("min_y").forGetter(DimensionType::minY),
			Codec.INT.fieldOf("height").forGetter(DimensionType::height),
			Codec.BOOL.fieldOf("has_skylight").forGetter(DimensionType::hasSkyLight),
			ResourceLocation.CODEC.optionalFieldOf("effects", BuiltinDimensionTypes.OVERWORLD_EFFECTS)
					.forGetter(DimensionType::effectsLocation)).apply(i, DimensionType::new));
}
