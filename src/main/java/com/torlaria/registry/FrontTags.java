package com.torlaria.registry;

import com.torlaria.Front;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Tags the mod's code looks up. Their contents live in data/torlaria/tags.
 */
public final class FrontTags {

    private FrontTags() {}

    public static final class Blocks {

        private Blocks() {}

        /** Torn away without drops by cyclone winds, as leaves are. */
        public static final TagKey<Block> STORM_FRAGILE = TagKey.create(Registries.BLOCK, Front.id("storm_fragile"));
    }
}
