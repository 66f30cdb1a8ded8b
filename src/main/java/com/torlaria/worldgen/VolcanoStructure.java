/*
 * Places one volcano per structure start at the chunk's middle surface block, found through
 * WeatherStructure.surfaceAtCentre. A seed drawn from the context's random goes into the single
 * VolcanoPiece.
 */
package com.torlaria.worldgen;

import com.mojang.serialization.MapCodec;
import com.torlaria.registry.FrontStructures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** A generated volcano: one cone piece centred on the chunk. */
public final class VolcanoStructure extends Structure {
	/**
	 * simpleCodec reads only the common structure settings, because the volcano has no fields of
	 * its own.
	 */
	public static final MapCodec<VolcanoStructure> CODEC = simpleCodec(VolcanoStructure::new);

	public VolcanoStructure(Structure.StructureSettings settings) {
		super(settings);
	}

	@Override
	protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
		BlockPos centre = WeatherStructure.surfaceAtCentre(context);
		// Drawn once here and kept in the piece, so every chunk the cone crosses uses the same
		// seed.
		long seed = context.random().nextLong();
		// Always returns a point; this code never declines a start.
		return Optional.of(new Structure.GenerationStub(centre, builder -> builder.addPiece(new VolcanoPiece(centre, seed))));
	}

	@Override
	public StructureType<?> type() {
		return FrontStructures.VOLCANO.get();
	}
}
