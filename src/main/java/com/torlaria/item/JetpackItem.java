/*
 * Keeps jetpack fuel in the JETPACK_FUEL component, read and written through fuel and setFuel,
 * which clamp it to 0..maxFuel from the common config. A stack without the component reads as a
 * full tank. Sneak-use adds half a tank from the first charged crystal in the inventory, and
 * creative players need none; plain use falls back to ArmorItem's equip behavior. The durability
 * bar and the tooltip both show fuel relative to the current config value, and worn returns the
 * jetpack in the chest slot.
 */
package com.torlaria.item;

import com.torlaria.FrontConfig;
import com.torlaria.registry.FrontDataComponents;
import com.torlaria.registry.FrontItems;
import com.torlaria.registry.FrontSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A chestplate jetpack holding charged-crystal fuel. Right-click equips it like armor;
 * sneak-right-click loads a charged crystal from the inventory for half a tank.
 */
public class JetpackItem extends ArmorItem {
    public JetpackItem(Properties properties) {
        super(FrontArmorMaterials.METEORIC, ArmorItem.Type.CHESTPLATE, properties);
    }

    /** Tank size in fuel ticks, from the common config. */
    public static int maxFuel() {
        // Read fresh on each call, not cached, so lowering the config value clips stored fuel at
        // its next read.
        return FrontConfig.COMMON.jetpackFuelTicks.get();
    }

    public static int fuel(ItemStack stack) {
        // A missing component defaults to maxFuel, so a new jetpack starts full. A stored value
        // above a lowered max reads as the max, e.g. 1200 stored with a max of 800 reads 800.
        return Mth.clamp(stack.getOrDefault(FrontDataComponents.JETPACK_FUEL.get(), maxFuel()), 0, maxFuel());
    }

    public static void setFuel(ItemStack stack, int fuel) {
        // Clamping here keeps refuel overflow in range, e.g. with a max of 1000 and 700 stored,
        // adding 500 stores 1000.
        stack.set(FrontDataComponents.JETPACK_FUEL.get(), Mth.clamp(fuel, 0, maxFuel()));
    }

    /** The jetpack currently strapped on, or {@link ItemStack#EMPTY}. */
    public static ItemStack worn(Player player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        // Only the item class is checked, so any JetpackItem subclass in the chest slot counts.
        return chest.getItem() instanceof JetpackItem ? chest : ItemStack.EMPTY;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Sneak-right-click loads fuel; a plain right-click equips it.
        ItemStack stack = player.getItemInHand(hand);
        if (!player.isShiftKeyDown()) {
            return super.use(level, player, hand); // armor equip
        }
        // A full tank fails before any crystal is searched for or used.
        if (fuel(stack) >= maxFuel()) {
            return InteractionResultHolder.fail(player.getItemInHand(hand));
        }
        int slot = findCrystal(player);
        // Creative players (instabuild) may refuel without a crystal; everyone else fails here on
        // both sides.
        if (slot < 0 && !player.getAbilities().instabuild) {
            player.displayClientMessage(Component.translatable("torlaria.jetpack.need_crystal"), true);
            return InteractionResultHolder.fail(player.getItemInHand(hand));
        }
        if (!level.isClientSide()) {
            // The crystal is taken only on the server and never in creative.
            if (slot >= 0 && !player.getAbilities().instabuild) {
                player.getInventory().getItem(slot).shrink(1);
            }
            // Each refuel adds maxFuel / 2 with integer division, e.g. 1001 gives 500. setFuel
            // caps the sum, so a tank at 90% only reaches full and the surplus is lost.
            setFuel(stack, fuel(stack) + maxFuel() / 2);
            // A null player plays the sound to everyone nearby, including the user.
            level.playSound(null, player.blockPosition(), FrontSounds.JETPACK_CHARGE.get(), SoundSource.PLAYERS,
                1.0F, 1.2F);
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    private static int findCrystal(Player player) {
        // Scans every inventory slot in index order and returns the first match, or -1 when there
        // is none.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(FrontItems.CHARGED_CRYSTAL.get())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // Always shown, even on a full tank, because the bar shows fuel rather than damage.
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 pixels wide, e.g. 600 of 1200 fuel gives 6.5, which rounds to 7. Math.max
        // keeps the divisor at least 1 when the config max is 0.
        return Math.round(13.0F * fuel(stack) / Math.max(1, maxFuel()));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0xFF8A20; // orange
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
                                TooltipFlag tooltipFlag) {
        // Same ratio as the bar, on a 0–100 scale, e.g. 300 of 1200 gives 25.
        int pct = Math.round(100.0F * fuel(stack) / Math.max(1, maxFuel()));
        tooltipComponents.add(Component.translatable("torlaria.tooltip.jetpack.fuel", pct)
            .withStyle(ChatFormatting.GOLD));
        tooltipComponents.add(Component.translatable("torlaria.tooltip.jetpack.controls")
            .withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("torlaria.tooltip.jetpack.refuel")
            .withStyle(ChatFormatting.GRAY));
    }
}
