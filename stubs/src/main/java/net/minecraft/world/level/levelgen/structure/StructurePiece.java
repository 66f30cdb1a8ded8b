// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.*;

/**
 * Has no orientation, mirror or rotation in this stub, unlike Minecraft's StructurePiece.
 */
public abstract class StructurePiece {
	protected final StructurePieceType type;
	protected BoundingBox boundingBox;
	protected int genDepth;

	protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
		this.type = type;
		this.genDepth = genDepth;
		this.boundingBox = boundingBox;
	}

	public StructurePiece(StructurePieceType type, CompoundTag tag) {
		this(type, tag.getInt("GD"), new BoundingBox(tag.getIntArray("BB")));
	}

	/**
	 * Writes no "id" or "O" entries in this stub, while Minecraft's also stores the piece type's
	 * id and the orientation.
	 */
	public final CompoundTag createTag(StructurePieceSerializationContext context) {
		CompoundTag tag = new CompoundTag();
		BoundingBox b = boundingBox;
		tag.putIntArray("BB", new int[] {b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ()});
		tag.putInt("GD", genDepth);
		addAdditionalSaveData(context, tag);
		return tag;
	}

	protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

	// Places the part of the piece inside chunkBox (the chunk being generated).
	public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
									 RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

	public BoundingBox getBoundingBox() { return boundingBox; }
	public StructurePieceType getType() { return type; }
}
