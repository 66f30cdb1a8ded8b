// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
	/**
	 * Apart from water and lava these are plain blocks without Minecraft's subclasses, so logs
	 * have no axis and leaves no decay state.
	 */
	public static final Block AIR = reg("air", new Block(Properties.of().air().noCollission().replaceable())),
			STONE = reg("stone", 1.5F), GRASS_BLOCK = reg("grass_block", 0.6F), DIRT = reg("dirt", 0.5F), COARSE_DIRT = reg("coarse_dirt", 0.5F),
			COBBLESTONE = reg("cobblestone", 2.0F), BEDROCK = reg("bedrock", -1.0F), BASALT = reg("basalt", 1.25F), MAGMA_BLOCK = reg("magma_block", 0.5F),
			OAK_LOG = reg("oak_log", 2.0F), OAK_LEAVES = reg("oak_leaves", 0.2F), SNOW_BLOCK = reg("snow_block", 0.2F),
			SHORT_GRASS = reg("short_grass", new Block(Properties.of().noCollission().replaceable())),
			TALL_GRASS = reg("tall_grass", new Block(Properties.of().noCollission().replaceable())),
			GLASS = reg("glass", 0.3F), GLASS_PANE = reg("glass_pane", 0.3F),
			FIRE = reg("fire", new Block(Properties.of().noCollission().replaceable())),
			WATER = reg("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().strength(100.0F).replaceable())),
			LAVA = reg("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().strength(100.0F).replaceable()));

	private static Block reg(String id, float destroyTime) { return reg(id, new Block(Properties.of().strength(destroyTime))); }

	private static Block reg(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, id, block); }
}
