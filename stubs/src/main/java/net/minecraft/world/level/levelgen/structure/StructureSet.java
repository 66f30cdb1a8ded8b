// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Accepts only random-spread placement in this stub, where Minecraft's takes any structure
 * placement type.
 */
public record StructureSet(List<StructureSelectionEntry> structures, RandomSpreadStructurePlacement placement) {
	// Structures are named by id, looked up in the server's structure registry (loaded before the sets).
	private static final Codec<Holder<Structure>> STRUCTURE = ResourceLocation.CODEC.xmap(
			id -> ServerLifecycleHooks.getCurrentServer().registryAccess().<Structure>registryOrThrow(Registries.STRUCTURE).getHolderOrThrow(ResourceKey.create(Registries.STRUCTURE, id)),
			h -> h.unwrapKey().orElseThrow().location());
	public static final Codec<StructureSet> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			StructureSelectionEntry.CODEC.listOf().fieldOf("structures").forGetter(StructureSet::structures),
			RandomSpreadStructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::placement)).apply(i, StructureSet::new));

	public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
		/**
		 * Accepts any int weight in this stub, while Minecraft's codec requires a positive one.
		 */
		public static final Codec<StructureSelectionEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
				STRUCTURE.fieldOf("structure").forGetter(StructureSelectionEntry::structure),
				Codec.INT.fieldOf("weight").forGetter(StructureSelectionEntry::weight)).apply(i, StructureSelectionEntry::new));
	}
}
