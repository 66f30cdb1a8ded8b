/*
 * Shows a stored RadarSnapshot. Use opens the radar map screen on the client, and the tooltip sums
 * up its center and how many fronts and storms it holds. A stack without the RADAR_SNAPSHOT
 * component is treated as blank in both.
 */
package com.torlaria.item;

import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.client.ClientHooks;
import com.torlaria.registry.FrontDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RadarMapItem extends Item {
    public RadarMapItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        RadarSnapshot snapshot = player.getItemInHand(hand).get(FrontDataComponents.RADAR_SNAPSHOT.get());
        if (snapshot == null) {
            // The blank notice is sent from the server only, so it appears once; both sides then
            // return pass.
            if (!level.isClientSide()) {
                player.displayClientMessage(Component.translatable("torlaria.tooltip.radar_map.blank"), true);
            }
            return InteractionResultHolder.pass(player.getItemInHand(hand));
        }
        // The screen is client-only; the server just reports success.
        if (level.isClientSide()) {
            ClientHooks.openRadarMap(snapshot);
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        RadarSnapshot snapshot = stack.get(FrontDataComponents.RADAR_SNAPSHOT.get());
        if (snapshot == null) {
            tooltipComponents.add(Component.translatable("torlaria.tooltip.radar_map.blank").withStyle(ChatFormatting.GRAY));
        } else {
            // The center is multiplied by cellSize for display, e.g. centerCx 5 with cellSize 64
            // shows 320.
            tooltipComponents.add(Component.translatable("torlaria.tooltip.radar_map.recorded",
                snapshot.centerCx() * snapshot.cellSize(), snapshot.centerCz() * snapshot.cellSize(),
                snapshot.fronts().size(), snapshot.storms().size()).withStyle(ChatFormatting.GRAY));
        }
    }
}
