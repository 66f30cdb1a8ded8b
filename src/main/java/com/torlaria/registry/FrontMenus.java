package com.torlaria.registry;

import com.torlaria.menu.RadarConsoleMenu;
import com.torlaria.menu.WeatherStationMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Menu types. The client builds each menu from the extra data the block entity writes when it
 * opens the menu, through the menus' buffer constructors.
 */
public final class FrontMenus {

    private FrontMenus() {}

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "torlaria");

    public static final DeferredHolder<MenuType<?>, MenuType<WeatherStationMenu>> WEATHER_STATION_MENU =
            MENUS.register("weather_station", () -> IMenuTypeExtension.create(WeatherStationMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<RadarConsoleMenu>> RADAR_CONSOLE_MENU =
            MENUS.register("radar_console", () -> IMenuTypeExtension.create(RadarConsoleMenu::new));
}
