/*
 * Wires the mod's client side into NeoForge at startup: the constructor registers the client
 * config and its settings screen, then adds one mod-bus listener per registration event. Each
 * listener maps registry entries to client objects: entity and block-entity renderers, particle
 * providers, menu screens, item model properties and a replacement overworld sky-effects object.
 * The registry holders are read with get() only inside these listeners, which the mod bus fires
 * during loading.
 */
package com.torlaria.client;

import com.torlaria.Front;
import com.torlaria.FrontConfig;
import com.torlaria.client.particle.WeatherParticle;
import com.torlaria.client.render.AvalancheRenderer;
import com.torlaria.client.render.DustDevilRenderer;
import com.torlaria.client.render.FireWhirlRenderer;
import com.torlaria.client.render.FloodSurgeRenderer;
import com.torlaria.client.render.HaboobRenderer;
import com.torlaria.client.render.HailClusterRenderer;
import com.torlaria.client.render.InstrumentBlockRenderer;
import com.torlaria.client.render.LavaBombRenderer;
import com.torlaria.client.render.MeteorRenderer;
import com.torlaria.client.render.RadarDroneRenderer;
import com.torlaria.client.render.RainCurtainRenderer;
import com.torlaria.client.render.StormCellMarkerRenderer;
import com.torlaria.client.render.TornadoRenderer;
import com.torlaria.client.render.TsunamiRenderer;
import com.torlaria.client.render.WindDebrisRenderer;
import com.torlaria.client.screen.RadarConsoleScreen;
import com.torlaria.client.screen.WeatherStationScreen;
import com.torlaria.registry.FrontBlockEntities;
import com.torlaria.registry.FrontDataComponents;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontItems;
import com.torlaria.registry.FrontMenus;
import com.torlaria.registry.FrontParticles;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/** Client-side entrypoint for renderers, particles, screens, and config UI. */
@Mod(value = "torlaria", dist = Dist.CLIENT)
public final class FrontClient {
    /**
     * Only registers things and adds listeners. The static handlers below run later, when the mod
     * bus fires the matching events, and listener order here does not set their order.
     */
    public FrontClient(IEventBus modBus, ModContainer container) {
        // Ties the client config spec to this container so the FrontConfig.CLIENT values read
        // elsewhere come from it; the ConfigurationScreen factory on the next line builds its
        // settings screen from those registered configs.
        container.registerConfig(ModConfig.Type.CLIENT, FrontConfig.CLIENT_SPEC);
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        modBus.addListener(FrontClient::registerRenderers);
        modBus.addListener(FrontClient::registerParticles);
        modBus.addListener(FrontClient::registerScreens);
        modBus.addListener(FrontClient::registerDimensionEffects);
        modBus.addListener(FrontClient::clientSetup);
    }

    /**
     * Binds each mod entity type to the renderer constructor the game calls when it builds
     * renderers; an entity type with no entry here has no renderer on the client.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(FrontEntities.TORNADO.get(), TornadoRenderer::new);
        event.registerEntityRenderer(FrontEntities.DUST_DEVIL.get(), DustDevilRenderer::new);
        event.registerEntityRenderer(FrontEntities.HAIL_CLUSTER.get(), HailClusterRenderer::new);
        event.registerEntityRenderer(FrontEntities.WIND_DEBRIS.get(), WindDebrisRenderer::new);
        event.registerEntityRenderer(FrontEntities.RADAR_DRONE.get(), RadarDroneRenderer::new);
        event.registerEntityRenderer(FrontEntities.STORM_CELL_MARKER.get(), StormCellMarkerRenderer::new);
        event.registerEntityRenderer(FrontEntities.FLOOD_SURGE.get(), FloodSurgeRenderer::new);
        event.registerEntityRenderer(FrontEntities.RAIN_CURTAIN.get(), RainCurtainRenderer::new);
        event.registerEntityRenderer(FrontEntities.TSUNAMI.get(), TsunamiRenderer::new);
        event.registerEntityRenderer(FrontEntities.HABOOB.get(), HaboobRenderer::new);
        event.registerEntityRenderer(FrontEntities.FIRE_WHIRL.get(), FireWhirlRenderer::new);
        event.registerEntityRenderer(FrontEntities.METEOR.get(), MeteorRenderer::new);
        event.registerEntityRenderer(FrontEntities.LAVA_BOMB.get(), LavaBombRenderer::new);
        event.registerEntityRenderer(FrontEntities.AVALANCHE.get(), AvalancheRenderer::new);
        // All five instrument block entities share InstrumentBlockRenderer, so a change to that
        // renderer shows on every one of them.
        event.registerBlockEntityRenderer(FrontBlockEntities.BAROMETER_BLOCK.get(), InstrumentBlockRenderer::new);
        event.registerBlockEntityRenderer(FrontBlockEntities.HYGROMETER_BLOCK.get(), InstrumentBlockRenderer::new);
        event.registerBlockEntityRenderer(FrontBlockEntities.THERMOMETER_BLOCK.get(), InstrumentBlockRenderer::new);
        event.registerBlockEntityRenderer(FrontBlockEntities.WIND_VANE.get(), InstrumentBlockRenderer::new);
        event.registerBlockEntityRenderer(FrontBlockEntities.RAIN_GAUGE.get(), InstrumentBlockRenderer::new);
    }

    /**
     * For each particle type, the sprite set loaded from resources goes into a
     * WeatherParticle.Provider together with the matching WeatherParticle constant, so one
     * particle class serves all nine types and the constant picks the behaviour.
     */
    private static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(FrontParticles.RAIN_STREAK.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.RAIN_STREAK));
        event.registerSpriteSet(FrontParticles.SNOW_FLAKE.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.SNOW_FLAKE));
        event.registerSpriteSet(FrontParticles.HAIL_STONE.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.HAIL_STONE));
        event.registerSpriteSet(FrontParticles.DUST_MOTE.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.DUST_MOTE));
        event.registerSpriteSet(FrontParticles.CLOUD_WISP.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.CLOUD_WISP));
        event.registerSpriteSet(FrontParticles.DEBRIS_CHIP.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.DEBRIS_CHIP));
        event.registerSpriteSet(FrontParticles.SEA_SPRAY.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.SEA_SPRAY));
        event.registerSpriteSet(FrontParticles.EMBER.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.EMBER));
        event.registerSpriteSet(FrontParticles.SAND_BILLOW.get(), sprites -> new WeatherParticle.Provider(sprites, WeatherParticle.SAND_BILLOW));
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the body to the main thread after the parallel setup phase, because
        // registering item properties is not done safely from the setup worker threads.
        event.enqueueWork(() -> {
            // Gives item models a 0/1 switch: 1 when the stack carries a radar snapshot component,
            // otherwise 0, so models can pick an override by that value.
            ItemProperties.register(FrontItems.RADAR_MAP.get(), Front.id("has_radar_snapshot"),
                    (stack, level, entity, seed) -> stack.has(FrontDataComponents.RADAR_SNAPSHOT.get()) ? 1F : 0F);
            ItemProperties.register(FrontItems.STORM_GLASS.get(), Front.id("pressure_trend"),
                    (stack, level, entity, seed) -> {
                        var trend = stack.get(FrontDataComponents.PRESSURE_TREND.get());
                        // A missing component and a zero trend both map to 0; a positive trend
                        // maps to 0.5 and a negative one to 1. For example, trend 3 gives 0.5 and
                        // trend -2 gives 1.
                        if (trend == null || trend == 0) {
                            return 0F;
                        }
                        return trend > 0 ? 0.5F : 1F;
                    });
        });
    }

    private static void registerDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // Replaces the overworld's special effects, so vanilla rain, snow and clouds in that
        // dimension now go through FrontOverworldEffects.
        event.register(BuiltinDimensionTypes.OVERWORLD_EFFECTS, new FrontOverworldEffects());
    }

    /**
     * Binds each mod menu type to the screen built when the client opens that menu.
     */
    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(FrontMenus.WEATHER_STATION_MENU.get(), (menu, inventory, title) -> new WeatherStationScreen(menu, inventory, title));
        event.register(FrontMenus.RADAR_CONSOLE_MENU.get(), (menu, inventory, title) -> new RadarConsoleScreen(menu, inventory, title));
    }
}
