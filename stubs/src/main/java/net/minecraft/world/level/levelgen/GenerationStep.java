// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
	public enum Carving {}
}
