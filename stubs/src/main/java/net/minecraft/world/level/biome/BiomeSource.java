// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.biome;

import com.mojang.serialization.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
	public static final Codec<BiomeSource> CODEC = ResourceLocation.CODEC.dispatch("type",
			s -> BuiltInRegistries.BIOME_SOURCE.getKey(s.codec()), BuiltInRegistries.BIOME_SOURCE::get);

	static {
		Registry.register(BuiltInRegistries.BIOME_SOURCE, "fixed", FixedBiomeSource.CODEC);
	}

	protected abstract MapCodec<? extends BiomeSource> codec();

	// At quarter-block coordinates (block >> 2).
	public abstract Holder<Biome> getNoiseBiome(int x, int y, int z);
}
