/*
 * Generates one StructureKind layout at the middle block of the chunk a structure start lands in.
 * The codec reads the usual structure settings plus a lower-cased "kind" through
 * StructureKind.CODEC. findGenerationPoint always returns a stub holding a single
 * WeatherStructurePiece at that surface point. VolcanoStructure uses surfaceAtCentre as well, so
 * both kinds of structure are placed the same way.
 */
package com.torlaria.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.torlaria.registry.FrontStructures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** One {@link StructureKind}, placed on the surface at a chunk centre. */
public final class WeatherStructure extends Structure {
	/**
	 * The "kind" field is written in lower case, for example "storm_shelter".
	 */
	public static final MapCodec<WeatherStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			settingsCodec(instance),
			StructureKind.CODEC.fieldOf("kind").forGetter(s -> s.kind)
	).apply(instance, WeatherStructure::new));

	private final StructureKind kind;

	public WeatherStructure(Structure.StructureSettings settings, StructureKind kind) {
		super(settings);
		this.kind = kind;
	}

	@Override
	protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
		// The start is never skipped here; how often starts occur is left to the structure set.
		BlockPos at = surfaceAtCentre(context);
		return Optional.of(new Structure.GenerationStub(at, builder -> builder.addPiece(new WeatherStructurePiece(kind, at))));
	}

	/** The chunk's centre column at the generator's surface height (shared with the volcano). */
	static BlockPos surfaceAtCentre(Structure.GenerationContext context) {
		int x = context.chunkPos().getMiddleBlockX();
		int z = context.chunkPos().getMiddleBlockZ();
		// WORLD_SURFACE_WG asks the generator for its height before any blocks exist. With
		// UpperAirChunkGenerator this is one above the island top, or the minimum build height
		// where the column holds no island.
		int y = context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
				context.heightAccessor(), context.randomState());
		return new BlockPos(x, y, z);
	}

	@Override
	public StructureType<?> type() {
		return FrontStructures.WEATHER_STRUCTURE.get();
	}
}
