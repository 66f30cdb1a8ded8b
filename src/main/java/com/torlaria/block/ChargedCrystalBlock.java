package com.torlaria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Storage block of charged crystals, the jetpack fuel. Its glow comes from the block properties.
 */
public class ChargedCrystalBlock extends Block {

    public static final MapCodec<ChargedCrystalBlock> CODEC = simpleCodec(ChargedCrystalBlock::new);

    public ChargedCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}
