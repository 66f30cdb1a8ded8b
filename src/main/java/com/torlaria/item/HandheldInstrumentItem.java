/*
 * Gives a held instrument a server-side reading of the air at the player's block. Use looks up the
 * atmosphere cell there, passes it to the instrument type's readout and shows the result in the
 * action bar, then awards an advancement and starts a cooldown. The instrument type is fixed per
 * item instance by the constructor, so one class can back several instruments. For a thermometer
 * only, the cell is copied and its temperatures are replaced with room-adjusted values before the
 * readout sees it.
 */
package com.torlaria.item;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.block.InstrumentType;
import com.torlaria.util.FrontAdvancements;
import com.torlaria.world.RoomInsulation;
import com.torlaria.world.WeatherQuery;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A handheld instrument: right-click shows the {@link InstrumentType}'s readout of the air where
 * the player stands in the action bar.
 */
public class HandheldInstrumentItem extends Item {
    /**
     * Set once at construction. It picks the readout and decides whether the room temperature
     * adjustment applies.
     */
    private final InstrumentType type;

    public HandheldInstrumentItem(InstrumentType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public InstrumentType type() {
        return type;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // All work runs on the server; the client only returns success.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            ServerLevel serverLevel = (ServerLevel) serverPlayer.level();
            AtmosCell cell = WeatherQuery.cellAt(serverLevel, serverPlayer.blockPosition());
            if (type == InstrumentType.THERMOMETER) {
                // The thermometer reads the room's effective temperature rather than the raw cell's.
                AtmosCell room = cell.copy();
                room.temperature = RoomInsulation.effectiveTemperature(
                    serverLevel, serverPlayer.blockPosition(), cell.temperature);
                // The previous temperature gets the same adjustment, so a readout comparing
                // current and previous values compares like with like.
                room.prevTemperature = RoomInsulation.effectiveTemperature(
                    serverLevel, serverPlayer.blockPosition(), cell.prevTemperature);
                cell = room;
            }
            // Passing true shows the readout in the action bar instead of chat.
            serverPlayer.displayClientMessage(type.readout(cell), true);
            // The advancement is awarded on every reading. The cooldown that follows lasts 10
            // ticks, half a second at 20 ticks per second, and is keyed by the item, so every
            // stack of it shares it.
            FrontAdvancements.award(serverPlayer, FrontAdvancements.READ_THE_SKY);
            // Short cooldown between readings.
            player.getCooldowns().addCooldown(player.getItemInHand(hand).getItem(), 10);
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
                                TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("torlaria.tooltip.handheld_instrument")
            .withStyle(ChatFormatting.GRAY));
    }
}
