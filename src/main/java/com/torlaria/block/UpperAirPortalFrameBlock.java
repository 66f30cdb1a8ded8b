package com.torlaria.block;

import com.torlaria.registry.FrontDimensions;
import com.torlaria.registry.FrontItems;
import com.torlaria.world.UpperAirTravel;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A block of the portal frame. Using the key on it searches for a complete ring of frame blocks
 * around it, lights the ring and sends the player between the overworld and the upper air.
 */
public class UpperAirPortalFrameBlock extends Block {

    public static final MapCodec<UpperAirPortalFrameBlock> CODEC = simpleCodec(UpperAirPortalFrameBlock::new);
    /** Set on the ring's frame blocks when the frame is lit. */
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");

    public UpperAirPortalFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Frames start unlit.
        registerDefaultState(stateDefinition.any().setValue(CHARGED, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGED);
    }

    /**
     * Finds a ring of eight frame blocks around a non-frame center that is a neighbour of
     * {@code near} (never {@code near} itself), or returns an empty list.
     *
     * @return the eight ring positions, or an empty list if no complete ring exists
     */
    public static List<BlockPos> findRing(Level level, BlockPos near, Block frame) {
        // Tries each of near's eight horizontal neighbours as a center on the same Y level and
        // returns the first complete ring, so near is always one of the ring blocks. The search
        // runs in x-then-z order.
        for (int cx = -1; cx <= 1; cx++) {
            for (int cz = -1; cz <= 1; cz++) {
                if (cx == 0 && cz == 0) {
                    continue;
                }
                BlockPos center = near.offset(cx, 0, cz);
                // A ring is exactly eight blocks. A partly filled list is dropped when a block is
                // missing.
                List<BlockPos> ring = new ArrayList<>(8);
                boolean complete = true;
                // The "&& complete" check stops the outer loop once the inner loop breaks on a
                // missing block.
                for (int dx = -1; dx <= 1 && complete; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dz == 0) {
                            continue;
                        }
                        BlockPos p = center.offset(dx, 0, dz);
                        if (!level.getBlockState(p).is(frame)) {
                            complete = false;
                            break;
                        }
                        ring.add(p);
                    }
                }
                // A frame block in the center rejects the ring, so a solid 3x3 of frame never
                // counts around that center.
                if (complete && !level.getBlockState(center).is(frame)) {
                    return ring;
                }
            }
        }
        return List.of();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other item falls through to useWithoutItem.
        if (!stack.is(FrontItems.UPPER_AIR_KEY.get())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            List<BlockPos> ring = findRing(level, pos, this);
            if (ring.isEmpty()) {
                serverPlayer.displayClientMessage(
                        Component.translatable("torlaria.portal.incomplete"), true);
                return ItemInteractionResult.FAIL;
            }
            // Every ring position was checked to be this block, so it carries CHARGED. UPDATE_ALL
            // notifies neighbours and clients.
            for (BlockPos p : ring) {
                level.setBlock(p, level.getBlockState(p).setValue(CHARGED, true), Block.UPDATE_ALL);
            }
            level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.4F);
            // The key loses one durability from whichever hand used it.
            stack.hurtAndBreak(1, serverPlayer,
                    hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND
                            : EquipmentSlot.OFFHAND);
            // Travel happens only after the ring is lit.
            travel(serverPlayer);
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only a lit frame can be used to travel without the key.
        if (!state.getValue(CHARGED)) {
            // Unlit frames ignore empty-hand use.
            return InteractionResult.PASS;
        }
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // The ring is searched again on every use. If it is broken, only the clicked block is
            // unlit; other blocks in the old ring stay CHARGED.
            if (findRing(level, pos, this).isEmpty()) {
                // The ring is no longer complete; unlight this block.
                level.setBlock(pos, state.setValue(CHARGED, false), Block.UPDATE_ALL);
                serverPlayer.displayClientMessage(
                        Component.translatable("torlaria.portal.incomplete"), true);
                return InteractionResult.FAIL;
            }
            travel(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }

    private static void travel(ServerPlayer player) {
        // Any level other than the upper air, the nether included, sends the player to the upper
        // air.
        if (player.level().dimension().equals(FrontDimensions.UPPER_AIR_LEVEL)) {
            UpperAirTravel.toOverworld(player, false);
        } else {
            UpperAirTravel.toUpperAir(player);
        }
    }
}
