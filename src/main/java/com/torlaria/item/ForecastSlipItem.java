/*
 * Turns a Forecast stored in the stack's FORECAST component into text for the player. Use opens a
 * client screen for the whole forecast, and the tooltip lists a confidence percentage plus a few
 * sampled hourly lines built by summary. A stack without the component counts as blank: use passes
 * and the tooltip shows a blank-slip line. The tooltip also treats a present but empty forecast as
 * blank, while use still opens the screen for it.
 */
package com.torlaria.item;

import com.torlaria.atmosphere.Forecast;
import com.torlaria.atmosphere.ForecastEntry;
import com.torlaria.client.ClientHooks;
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
 * A printed forecast. Holds a {@link Forecast} component; right-clicking opens a detail screen,
 * hovering shows a short summary. Without the component the slip is blank.
 */
public class ForecastSlipItem extends Item {
    public ForecastSlipItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Forecast forecast = stack.get(FrontDataComponents.FORECAST.get());
        // A blank slip returns pass on both sides, so the use is not consumed and no screen opens.
        if (forecast == null) {
            return InteractionResultHolder.pass(player.getItemInHand(hand));
        }
        // Only the client opens the screen; the server just reports success so both sides agree on
        // the outcome.
        if (level.isClientSide()) {
            ClientHooks.openForecastSlip(forecast);
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
                                TooltipFlag tooltipFlag) {
        Forecast forecast = stack.get(FrontDataComponents.FORECAST.get());
        if (forecast == null || forecast.isEmpty()) {
            tooltipComponents.add(Component.translatable("torlaria.tooltip.forecast_slip.blank")
                .withStyle(ChatFormatting.GRAY));
            return;
        }

        // Confidence is scaled to a whole percent, e.g. 0.734 becomes 73.
        tooltipComponents.add(Component.translatable("torlaria.forecast.confidence",
            Math.round(forecast.confidence() * 100)).withStyle(ChatFormatting.AQUA));
        // Every sixth hour only, at most four entries.
        int shown = 0;
        // Entries are taken in list order, e.g. hours 0, 3, 6 … 24 in order yield lines for 0, 6,
        // 12 and 18, and hour 24 is dropped because the cap has been reached.
        for (ForecastEntry e : forecast.entries()) {
            if (e.hour() % 6 != 0) {
                continue;
            }
            tooltipComponents.add(summary(e).withStyle(ChatFormatting.GRAY));
            // The pre-increment counts the line just added before comparing, so the loop stops
            // right after the fourth line.
            if (++shown >= 4) {
                break;
            }
        }
        tooltipComponents.add(Component.translatable("torlaria.tooltip.forecast_slip.read")
            .withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Fills the line key in this order: hour, temperature and pressure rounded to whole numbers, a
     * nested translated precipitation name, then precipitation chance and storm risk as
     * percentages. Locale.ROOT keeps the number format the same for every player locale, e.g.
     * pressure 1013.6 prints as 1014.
     */
    public static MutableComponent summary(ForecastEntry e) {
        return Component.translatable("torlaria.forecast.line",
            e.hour(),
            String.format(Locale.ROOT, "%.0f", e.temperature()),
            String.format(Locale.ROOT, "%.0f", e.pressure()),
            Component.translatable(e.precip().translationKey()),
            Math.round(e.precipChance() * 100),
            Math.round(e.stormRisk() * 100));
    }
}
