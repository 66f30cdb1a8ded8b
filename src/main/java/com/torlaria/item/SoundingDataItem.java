/*
 * Reads a SoundingReport from the stack's SOUNDING component in two ways. A server-side use sends
 * a header with the launch X and Z, then one chat line per level in the report's order. The
 * tooltip shows the same header plus only levels at exactly altitude 1500 or 5500. Both paths
 * format levels through line. A stack without the component passes on use and shows a blank
 * tooltip.
 */
package com.torlaria.item;

import com.torlaria.atmosphere.SoundingReport;
import com.torlaria.registry.FrontDataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Printed upper-air data. Right-clicking prints every level of the stored {@link SoundingReport}
 * to chat; hovering shows a short summary.
 */
public class SoundingDataItem extends Item {
    public SoundingDataItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        SoundingReport report = player.getItemInHand(hand).get(FrontDataComponents.SOUNDING.get());
        // A blank sheet returns pass on both sides, so nothing is printed and the use is not
        // consumed.
        if (report == null) {
            return InteractionResultHolder.pass(player.getItemInHand(hand));
        }
        // Messages are sent only from the server, so each line appears once in chat.
        if (!level.isClientSide()) {
            player.sendSystemMessage(Component.translatable("torlaria.sounding.header",
                report.launchX(), report.launchZ()).withStyle(ChatFormatting.AQUA));
            for (SoundingReport.Level lv : report.levels()) {
                player.sendSystemMessage(line(lv).withStyle(ChatFormatting.GRAY));
            }
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    /**
     * Arguments go in this order: altitude; pressure as a whole number; temperature to one
     * decimal; humidity as a whole number; wind speed to one decimal; heading rounded to the
     * nearest whole number. For example, pressure 849.6 prints "850" and heading 271.5 gives 272.
     * Locale.ROOT keeps a dot as the decimal separator for every player.
     */
    private static MutableComponent line(SoundingReport.Level lv) {
        return Component.translatable("torlaria.sounding.level",
            lv.altitude(),
            String.format(Locale.ROOT, "%.0f", lv.pressure()),
            String.format(Locale.ROOT, "%.1f", lv.temperature()),
            String.format(Locale.ROOT, "%.0f", lv.humidity()),
            String.format(Locale.ROOT, "%.1f", lv.windSpeed()),
            Math.round(lv.windHeading()));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
                                TooltipFlag tooltipFlag) {
        SoundingReport report = stack.get(FrontDataComponents.SOUNDING.get());
        if (report == null) {
            tooltipComponents.add(Component.translatable("torlaria.tooltip.sounding_data.blank")
                .withStyle(ChatFormatting.GRAY));
            return;
        }
        tooltipComponents.add(Component.translatable("torlaria.sounding.header",
            report.launchX(), report.launchZ()).withStyle(ChatFormatting.GRAY));
        // The tooltip shows only the 1500 and 5500 levels; the right-click readout prints them all.
        for (SoundingReport.Level lv : report.levels()) {
            // The match is exact, so a report without levels at those altitudes shows only the
            // header, and each repeated matching level adds its own line.
            if (lv.altitude() == 1500 || lv.altitude() == 5500) {
                tooltipComponents.add(line(lv).withStyle(ChatFormatting.DARK_GRAY));
            }
        }
    }
}
