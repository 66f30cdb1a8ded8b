/*
 * Registers the weather and volcano structure types with their piece types on two deferred
 * registers, and builds the keys that worldgen code uses to look up data-driven structures and
 * structure sets. The keys register nothing, so a lookup with one finds an entry only if a data
 * pack defines a structure or set under that id. The static block runs once when the class loads,
 * after both maps exist, and fills them with one pair of keys per StructureKind.
 */
package com.torlaria.registry;

import com.torlaria.Front;
import com.torlaria.worldgen.StructureKind;
import com.torlaria.worldgen.VolcanoPiece;
import com.torlaria.worldgen.VolcanoStructure;
import com.torlaria.worldgen.WeatherStructure;
import com.torlaria.worldgen.WeatherStructurePiece;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Structure types and pieces of the mod, plus the structure and structure-set
 * keys for the volcano and for every {@link StructureKind}.
 */
public final class FrontStructures {
	public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(
			Registries.STRUCTURE_TYPE, "torlaria");
	public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES = DeferredRegister.create(
			Registries.STRUCTURE_PIECE, "torlaria");

	/**
	 * The outer lambda is the register's supplier, and the inner one is the StructureType itself,
	 * whose single method returns the codec used to read the structure from data.
	 */
	public static final Supplier<StructureType<WeatherStructure>> WEATHER_STRUCTURE =
			STRUCTURE_TYPES.register("weather_structure", () -> () -> WeatherStructure.CODEC);
	/**
	 * The cast makes the constructor reference target the one-argument, tag-only form, so
	 * WeatherStructurePiece is rebuilt from its saved tag alone; VOLCANO_PIECE relies on the same
	 * form for VolcanoPiece.
	 */
	public static final Supplier<StructurePieceType> WEATHER_PIECE =
			STRUCTURE_PIECES.register("weather_piece",
					() -> (StructurePieceType.ContextlessType) WeatherStructurePiece::new);

	public static final Supplier<StructureType<VolcanoStructure>> VOLCANO =
			STRUCTURE_TYPES.register("volcano", () -> () -> VolcanoStructure.CODEC);
	public static final Supplier<StructurePieceType> VOLCANO_PIECE =
			STRUCTURE_PIECES.register("volcano_piece",
					() -> (StructurePieceType.ContextlessType) VolcanoPiece::new);

	/**
	 * The volcano structure and its set share one id but live in different registries, so the two
	 * keys do not clash.
	 */
	public static final ResourceKey<Structure> VOLCANO_STRUCTURE =
			ResourceKey.create(Registries.STRUCTURE, Front.id("volcano"));
	public static final ResourceKey<StructureSet> VOLCANO_SET =
			ResourceKey.create(Registries.STRUCTURE_SET, Front.id("volcano"));

	/**
	 * Structure and structure-set keys per kind; both use the same id, the
	 * lower-cased enum name.
	 */
	public static final Map<StructureKind, ResourceKey<Structure>> STRUCTURES =
			new EnumMap<>(StructureKind.class);
	public static final Map<StructureKind, ResourceKey<StructureSet>> STRUCTURE_SETS =
			new EnumMap<>(StructureKind.class);

	static {
		// The maps are already built when this loop runs, so each kind gets both keys before any
		// caller can read either map.
		for (StructureKind kind : StructureKind.values()) {
			// Locale.ROOT keeps the id stable under any default locale. For example, FOO_BAR maps
			// to torlaria:foo_bar.
			var id = ResourceLocation.fromNamespaceAndPath("torlaria", kind.name().toLowerCase(Locale.ROOT));
			STRUCTURES.put(kind, ResourceKey.create(Registries.STRUCTURE, id));
			STRUCTURE_SETS.put(kind, ResourceKey.create(Registries.STRUCTURE_SET, id));
		}
	}

	private FrontStructures() {}
}
