// Stand-in for Minecraft 1.21.1 (not the game's code): the vanilla blocks in use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
	public static final Block AIR = register("air", Properties.of().air().noCollission().replaceable());
	public static final Block STONE = register("stone", Properties.of().strength(1.5F, 6.0F));
	public static final Block GRASS_BLOCK = register("grass_block", Properties.of().strength(0.6F));
	public static final Block DIRT = register("dirt", Properties.of().strength(0.5F));
	public static final Block COARSE_DIRT = register("coarse_dirt", Properties.of().strength(0.5F));
	public static final Block COBBLESTONE = register("cobblestone", Properties.of().strength(2.0F, 6.0F));
	public static final Block BEDROCK = register("bedrock", Properties.of().strength(-1.0F, 3600000.0F));
	public static final Block BASALT = register("basalt", Properties.of().strength(1.25F, 4.2F));
	public static final Block MAGMA_BLOCK = register("magma_block", Properties.of().strength(0.5F));
	public static final Block OAK_LOG = register("oak_log", Properties.of().strength(2.0F));
	public static final Block OAK_LEAVES = register("oak_leaves", Properties.of().strength(0.2F));
	public static final Block SNOW_BLOCK = register("snow_block", Properties.of().strength(0.2F));
	public static final Block SHORT_GRASS = register("short_grass", Properties.of().noCollission().replaceable());
	public static final Block TALL_GRASS = register("tall_grass", Properties.of().noCollission().replaceable());
	public static final Block FIRE = register("fire", Properties.of().noCollission().replaceable());
	public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, "water",
			new LiquidBlock(Fluids.WATER, Properties.of().noCollission().strength(100.0F).replaceable()));
	public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, "lava",
			new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().strength(100.0F).replaceable()));

	private Blocks() {}

	private static Block register(String id, Properties properties) {
		return Registry.register(BuiltInRegistries.BLOCK, id, new Block(properties));
	}
}
