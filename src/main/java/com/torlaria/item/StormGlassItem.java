/*
 * Tracks the local barometric trend on a carried item and shows it in the tooltip. On the server,
 * every 40 game ticks while the stack sits in an inventory, inventoryTick reads the atmosphere
 * cell at the holder's block position, turns the pressure change since the cell's previous value
 * into -1, 0 or 1, and stores it on the stack as a data component. appendHoverText only reads that
 * component and picks a falling, rising or steady translation key.
 */
package com.torlaria.item;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.registry.FrontDataComponents;
import com.torlaria.world.WeatherQuery;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class StormGlassItem extends Item {

    /**
     * Dead band for the trend: a pressure change within ±0.15 counts as steady.
     */
    private static final float THRESHOLD = 0.15f;

    public StormGlassItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level world, Entity owner, int slotId, boolean selected) {
        // Client-side levels fail the pattern match and return, so only the server writes the
        // trend, and only on ticks where game time is a multiple of 40.
        if (!(world instanceof ServerLevel level) || level.getGameTime() % 40L != 0L) {
            return;
        }
        AtmosCell cell = WeatherQuery.cellAt(level, owner.blockPosition());
        float dp = cell.pressure - cell.prevPressure;
        // Example: pressure 1011.8 and prevPressure 1012.0 give dp = -0.2, below -0.15, so trend =
        // -1. A dp of 0.1 gives 0.
        int trend = dp < -THRESHOLD ? -1 : (dp > THRESHOLD ? 1 : 0);
        Integer current = stack.get(FrontDataComponents.PRESSURE_TREND.get());
        // Writes only when the component is missing or holds a different value, so an unchanged
        // trend leaves the stack as it is.
        if (current == null || current != trend) {
            stack.set(FrontDataComponents.PRESSURE_TREND.get(), trend);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // A stack that has never been ticked on the server has no component, so it reads 0 and
        // shows steady.
        int trend = stack.getOrDefault(FrontDataComponents.PRESSURE_TREND.get(), 0);
        String key = trend < 0 ? "torlaria.storm_glass.falling"
                : trend > 0 ? "torlaria.storm_glass.rising" : "torlaria.storm_glass.steady";
        tooltipComponents.add(Component.translatable(key).withStyle(ChatFormatting.GRAY));
    }
}
