/*
 * Registers one creative tab in the torlaria namespace, titled by a translation key and shown with
 * the weather station core as its icon.
 */
package com.torlaria.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's one creative tab. It lists every registered Front item in registration order.
 */
public final class FrontCreativeTabs {

    private FrontCreativeTabs() {}

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "torlaria");

    /**
     * Icon and contents are lambdas because item holders resolve only after registration, so get()
     * must not run while this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FRONT = TABS.register("front",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.torlaria"))
                    .icon(() -> new ItemStack(FrontItems.WEATHER_STATION_CORE.get()))
                    .displayItems((parameters, output) -> {
                        // Contents and their order follow FrontItems.all(), so a newly listed item
                        // needs no change here.
                        for (DeferredHolder<Item, ? extends Item> item : FrontItems.all()) {
                            output.accept(item.get());
                        }
                    })
                    .build());
}
