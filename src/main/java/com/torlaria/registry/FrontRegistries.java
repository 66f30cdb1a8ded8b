/*
 * Declares two data pack registry keys and registers their codecs when NeoForge fires its new data
 * pack registry event, so entries are read from data packs and decoded with WeatherPattern.CODEC
 * and CropWeatherBand.CODEC. The handler only runs once it is subscribed to the mod event bus.
 */
package com.torlaria.registry;

import com.torlaria.atmosphere.CropWeatherBand;
import com.torlaria.atmosphere.WeatherPattern;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

/**
 * Data-driven registries for weather patterns and crop weather bands,
 * registered through data pack registries.
 */
public final class FrontRegistries {
    private FrontRegistries() {
    }

    public static final ResourceKey<Registry<WeatherPattern>> WEATHER_PATTERN =
            ResourceKey.createRegistryKey(
                    ResourceLocation.fromNamespaceAndPath("torlaria", "weather_pattern"));

    public static final ResourceKey<Registry<CropWeatherBand>> CROP_WEATHER =
            ResourceKey.createRegistryKey(
                    ResourceLocation.fromNamespaceAndPath("torlaria", "crop_weather"));

    /**
     * This overload takes only a decoding codec and no network codec, so these entries are loaded
     * on the server side and not synced to clients.
     */
    @SubscribeEvent
    public static void onNewDatapackRegistries(DataPackRegistryEvent.NewRegistry event) {
        event.dataPackRegistry(WEATHER_PATTERN, WeatherPattern.CODEC);
        event.dataPackRegistry(CROP_WEATHER, CropWeatherBand.CODEC);
    }
}
