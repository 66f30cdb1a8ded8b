// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

public record RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
	public static final Codec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
			Codec.INT.fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
			Codec.INT.fieldOf("salt").forGetter(RandomSpreadStructurePlacement::salt)).apply(i, RandomSpreadStructurePlacement::new));

	/**
	 * Clamps the range to at least 1 and spreads only linearly in this stub; Minecraft's codec
	 * rejects a spacing not above separation and also offers a triangular spread.
	 */
	public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
		int rx = Math.floorDiv(chunkX, spacing), rz = Math.floorDiv(chunkZ, spacing), range = Math.max(1, spacing - separation);
		RandomSource random = RandomSource.create(rx * 341873128712L + rz * 132897987541L + seed + salt);
		return new ChunkPos(rx * spacing + random.nextInt(range), rz * spacing + random.nextInt(range));
	}
}
