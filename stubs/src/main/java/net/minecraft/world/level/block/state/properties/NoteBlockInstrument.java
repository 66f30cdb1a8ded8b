// Stand-in for Minecraft 1.21.1 (not the game's code): note block sounds.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
	HARP, BASEDRUM
}
