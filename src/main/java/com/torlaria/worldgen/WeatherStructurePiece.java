/*
 * Builds one small structure in a box of 7 by 7 by 10 blocks around a ground point. The
 * constructor sizes the box from -3 to +3 in x and z and from -3 to +6 in y, and the tag
 * constructor and addAdditionalSaveData keep the kind and origin. postProcess visits every offset
 * in that box, skips positions outside the box it is given so each call writes only its own part,
 * and picks a block from the kind. A null choice leaves the existing block in place.
 */
package com.torlaria.worldgen;

import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/** The single piece of a {@link WeatherStructure}: its kind and the ground block it stands on. */
public class WeatherStructurePiece extends StructurePiece {
	/**
	 * Saved by its enum name in upper case, unlike the lower-case form used by
	 * StructureKind.CODEC.
	 */
	private final StructureKind kind;
	private final BlockPos origin;

	public WeatherStructurePiece(StructureKind kind, BlockPos origin) {
		super(FrontStructures.WEATHER_PIECE.get(), 0,
				new BoundingBox(origin.getX() - 3, origin.getY() - 3, origin.getZ() - 3,
						origin.getX() + 3, origin.getY() + 6, origin.getZ() + 3));
		this.kind = kind;
		this.origin = origin;
	}

	public WeatherStructurePiece(CompoundTag tag) {
		super(FrontStructures.WEATHER_PIECE.get(), tag);
		// valueOf needs the exact constant name, as written by kind.name() in
		// addAdditionalSaveData.
		this.kind = StructureKind.valueOf(tag.getString("kind"));
		this.origin = BlockPos.of(tag.getLong("origin"));
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.putString("kind", kind.name());
		tag.putLong("origin", origin.asLong());
	}

	@Override
	public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
			RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
		BlockState floor = Blocks.COBBLESTONE.defaultBlockState();
		for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) for (int dy = -3; dy <= 6; dy++) {
			BlockPos p = origin.offset(dx, dy, dz);
			// Keeps writes inside the box handed to this call.
			if (!box.isInside(p)) continue;
			boolean mid = dx == 0 && dz == 0;
			// Outpost: dy 0 is the cobblestone deck, the centre column is cobblestone for dy 1 to
			// 4 and glass at dy 5, everything else above is cleared to air, and ground below is
			// left alone. Shelter: nothing above ground is touched, dy -3 is the floor, and dy 0
			// is the panel roof with the shutter at the centre. Offsets with |dx| or |dz| equal to
			// 3 are panel walls, and the rest is air, so (1, -1, 2) becomes air and (3, -2, 0)
			// becomes a panel.
			BlockState s = kind == StructureKind.WEATHER_OUTPOST
					// A cobblestone deck with a pillar carrying a glass lamp.
					? (dy == 0 || mid && dy < 5 && dy > 0 ? floor : mid && dy == 5 ? FrontBlocks.REINFORCED_GLASS.get().defaultBlockState()
							: dy > 0 ? Blocks.AIR.defaultBlockState() : null)
					// A sunken insulated room, roofed at ground level with a shutter for a hatch.
					: dy > 0 ? null : dy == -3 ? floor : mid && dy == 0 ? FrontBlocks.STORM_SHUTTER.get().defaultBlockState()
							: dy == 0 || Math.abs(dx) == 3 || Math.abs(dz) == 3 ? FrontBlocks.INSULATED_PANEL.get().defaultBlockState()
							: Blocks.AIR.defaultBlockState();
			// UPDATE_CLIENTS sends the change to clients without neighbour updates.
			if (s != null) level.setBlock(p, s, Block.UPDATE_CLIENTS);
		}
	}
}
