// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.*;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
	private final List<StructurePiece> pieces = new ArrayList<>();

	public void addPiece(StructurePiece piece) { pieces.add(piece); }
	/**
	 * Returns the live list in this stub, while Minecraft's wraps the pieces in a PiecesContainer.
	 */
	public List<StructurePiece> build() { return pieces; }
}
