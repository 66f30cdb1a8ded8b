/*
 * Records a one-time climate snapshot on the stack and reads it back. On the server, the first use
 * of a stack without an ICE_CORE component stores the player's block X and Z, the cell's base
 * temperature and humidity, and its current temperature. Every later use prints the stored values
 * to chat through describe. The tooltip uses describe too, so chat and hover show the same text.
 * Nothing here refreshes or clears a stored record.
 */
package com.torlaria.item;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.registry.FrontDataComponents;
import com.torlaria.registry.FrontDataComponents.IceCore;
import com.torlaria.world.WeatherQuery;

import java.util.List;
import java.util.Locale;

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
 * A climate core sample. The first right-click records an {@link FrontDataComponents.IceCore} at
 * the player's position; later right-clicks and the tooltip read that record back.
 */
public class IceCoreSampleItem extends Item {
    public IceCoreSampleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server reads the world cell and writes the component; the client sees the
        // change through normal stack syncing.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            IceCore core = stack.get(FrontDataComponents.ICE_CORE.get());
            if (core == null) {
                // Blank sample: record the cell at the player's position.
                ServerLevel serverLevel = (ServerLevel) serverPlayer.level();
                AtmosCell cell = WeatherQuery.cellAt(serverLevel, serverPlayer.blockPosition());

                // Baseline values are stored alongside the current temperature.
                core = new IceCore(serverPlayer.getBlockX(), serverPlayer.getBlockZ(),
                    cell.baseTemperature, cell.baseHumidity, cell.temperature);
                // Once the component is set, the sample counts as taken, so the next use falls
                // into the else branch and only reads.
                stack.set(FrontDataComponents.ICE_CORE.get(), core);
                // The recording notice goes to the action bar, while later readings are sent as
                // chat messages.
                serverPlayer.displayClientMessage(Component.translatable("torlaria.ice_core.recorded"), true);
            } else {
                serverPlayer.sendSystemMessage(describe(core));
            }
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    /**
     * Formats x, z, base temperature to one decimal, base humidity as a whole number, and current
     * minus base with a forced sign, e.g. base 12.0 and current 9.5 give "-2.5", and equal values
     * give "+0.0". The current temperature was captured at recording time, so this difference
     * stays fixed.
     */
    private static Component describe(IceCore core) {
        return Component.translatable("torlaria.ice_core.reading",
            core.x(), core.z(),
            String.format(Locale.ROOT, "%.1f", core.baseTemperature()),
            String.format(Locale.ROOT, "%.0f", core.baseHumidity()),
            String.format(Locale.ROOT, "%+.1f", core.currentTemperature() - core.baseTemperature()));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
                                TooltipFlag tooltipFlag) {
        IceCore core = stack.get(FrontDataComponents.ICE_CORE.get());
        // describe returns a plain Component, so copy() produces a mutable one before styling.
        tooltipComponents.add(core == null
            ? Component.translatable("torlaria.tooltip.ice_core.blank")
                .withStyle(ChatFormatting.GRAY)
            : describe(core).copy().withStyle(ChatFormatting.GRAY));
    }
}
