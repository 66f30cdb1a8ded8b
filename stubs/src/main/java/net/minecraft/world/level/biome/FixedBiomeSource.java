// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Decodes its biome through the running server's registry, failing without one; Minecraft resolves
 * it through registry ops.
 */
public class FixedBiomeSource extends BiomeSource {
	// The biome id is looked up in the server's biome registry, loaded before the dimensions.
	public static final MapCodec<FixedBiomeSource> CODEC = ResourceLocation.CODEC.fieldOf("biome").xmap(
			id -> new FixedBiomeSource(ServerLifecycleHooks.getCurrentServer().registryAccess().<Biome>registryOrThrow(Registries.BIOME)
					.getHolderOrThrow(ResourceKey.create(Registries.BIOME, id))),
			s -> s.biome.unwrapKey().orElseThrow().location());
	private final Holder<Biome> biome;

	public FixedBiomeSource(Holder<Biome> biome) { this.biome = biome; }
	@Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }
	@Override public Holder<Biome> getNoiseBiome(int x, int y, int z) { return biome; }
}
