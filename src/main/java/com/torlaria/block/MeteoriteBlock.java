/*
 * A meteorite block with one boolean state, HOT, whose default is false. A random tick on a HOT
 * block sets it cold once and plays a sizzle, and a cold block ignores random ticks, so cooling
 * happens once. Breaking it as a player runs the normal break handling first, then awards an
 * advancement when the breaker is a server player.
 */
package com.torlaria.block;

import com.torlaria.registry.FrontSounds;
import com.torlaria.util.FrontAdvancements;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A fallen meteorite. An impact places it HOT, glowing; its first random tick cools it with a
 * sizzle. Placed by hand it starts cold.
 */
public class MeteoriteBlock extends Block {

    public static final MapCodec<MeteoriteBlock> CODEC = simpleCodec(MeteoriteBlock::new);
    /** Read by the light function on every state, so every state must carry it. */
    public static final BooleanProperty HOT = BooleanProperty.create("hot");

    public MeteoriteBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(HOT, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // HOT must be registered here, or the constructor's setValue on the default state would
        // fail because the state has no such property.
        builder.add(HOT);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Cold states fall through, so after the first cooling tick every later random tick does
        // nothing.
        if (state.getValue(HOT)) {
            level.setBlock(pos, state.setValue(HOT, false), Block.UPDATE_ALL);
            // A null player means no one nearby is left out of the sound; the pitch lands between
            // 0.9 and 1.1, so repeated sizzles vary.
            level.playSound(null, pos, FrontSounds.METEORITE_SIZZLE.get(), SoundSource.BLOCKS, 0.8F,
                    0.9F + random.nextFloat() * 0.2F);
        }
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        super.playerDestroy(level, player, pos, state, blockEntity, tool);
        // The check skips non-server players, so only a real server-side breaker earns the
        // advancement.
        if (player instanceof ServerPlayer sp) FrontAdvancements.award(sp, FrontAdvancements.SPACE_ROCK);
    }
}
