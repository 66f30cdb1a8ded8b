/*
 * Draws one volcano cone as a structure piece that spans many chunks. The first constructor sizes
 * the box from the centre, and the saved centre and seed let a piece read back from a tag draw the
 * same cone again. Each postProcess call walks only the columns where the given box overlaps the
 * cone's square and hands each one to VolcanoShape.placeColumn with that same centre and seed. The
 * call for the chunk containing the centre also passes the volcano to VolcanoManager.adopt.
 */
package com.torlaria.worldgen;

import com.torlaria.registry.FrontStructures;
import com.torlaria.world.VolcanoManager;
import com.torlaria.world.VolcanoShape;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The cone of a generated volcano. Centre and seed are saved so every chunk
 * draws its part of the same cone through {@link VolcanoShape}; the chunk
 * holding the centre registers the volcano.
 */
public class VolcanoPiece extends StructurePiece {
	/**
	 * Base of the cone's axis: its x and z fix the square of columns, and its y is both the box
	 * floor and the input to rimY.
	 */
	private final BlockPos centre;
	private final long seed;

	public VolcanoPiece(BlockPos centre, long seed) {
		// For a centre (100, 64, 200) the box runs from (100 - BASE_RADIUS, 64, 200 - BASE_RADIUS)
		// to (100 + BASE_RADIUS, rimY(64) + 2, 200 + BASE_RADIUS).
		super(FrontStructures.VOLCANO_PIECE.get(), 0, new BoundingBox(
				centre.getX() - VolcanoShape.BASE_RADIUS, centre.getY(), centre.getZ() - VolcanoShape.BASE_RADIUS,
				centre.getX() + VolcanoShape.BASE_RADIUS, VolcanoShape.rimY(centre.getY()) + 2, centre.getZ() + VolcanoShape.BASE_RADIUS));
		this.centre = centre;
		this.seed = seed;
	}

	/**
	 * The superclass constructor reads its own part of the tag; centre and seed come from the keys
	 * written in addAdditionalSaveData, so the names must match.
	 */
	public VolcanoPiece(CompoundTag tag) {
		super(FrontStructures.VOLCANO_PIECE.get(), tag);
		this.centre = BlockPos.of(tag.getLong("centre"));
		this.seed = tag.getLong("seed");
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.putLong("centre", centre.asLong());
		tag.putLong("seed", seed);
	}

	@Override
	public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
			RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
		// Each bound is the overlap of the given box with the cone's square, so where they do not
		// meet, min exceeds max and no column is drawn.
		for (int x = Math.max(box.minX(), centre.getX() - VolcanoShape.BASE_RADIUS);
				x <= Math.min(box.maxX(), centre.getX() + VolcanoShape.BASE_RADIUS); x++) {
			for (int z = Math.max(box.minZ(), centre.getZ() - VolcanoShape.BASE_RADIUS);
					z <= Math.min(box.maxZ(), centre.getZ() + VolcanoShape.BASE_RADIUS); z++) {
				VolcanoShape.placeColumn(level, centre, seed, x, z);
			}
		}
		// Only the chunk holding the centre column registers the volcano, not every chunk the cone
		// crosses.
		if (chunkPos.equals(new ChunkPos(centre))) VolcanoManager.adopt(level.getLevel(), centre, seed);
	}
}
