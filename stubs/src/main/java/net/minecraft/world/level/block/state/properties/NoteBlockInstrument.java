// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
	BASEDRUM
}
