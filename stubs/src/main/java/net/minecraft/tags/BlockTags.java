// Stand-in for Minecraft 1.21.1.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> FIRE = create("fire");
    public static final TagKey<Block> SNOW = create("snow");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> LOGS = create("logs");

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
