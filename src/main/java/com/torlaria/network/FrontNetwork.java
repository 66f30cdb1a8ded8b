package com.torlaria.network;

import com.torlaria.block.entity.WeatherStationCoreBlockEntity;
import com.torlaria.client.ClientHooks;
import com.torlaria.menu.WeatherStationMenu;
import com.torlaria.world.JetpackHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers every payload the mod sends, with its handlers. Handlers run on the main thread.
 *
 * <p>Client-bound handlers only call into {@link ClientHooks} from inside a lambda, so the
 * client class is first touched when a payload actually arrives on the client, never on a
 * dedicated server.
 */
public final class FrontNetwork {

    private static final String VERSION = "1";

    private FrontNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(VERSION);
        registrar.playToServer(JetpackPayload.TYPE, JetpackPayload.STREAM_CODEC, FrontNetwork::handleJetpack);
        registrar.playToServer(PrintForecastPayload.TYPE, PrintForecastPayload.STREAM_CODEC,
                FrontNetwork::handlePrintForecast);
        registrar.playToClient(RadarDataPayload.TYPE, RadarDataPayload.STREAM_CODEC,
                (payload, context) -> ClientHooks.handleRadarData(payload));
        registrar.playToClient(StationDataPayload.TYPE, StationDataPayload.STREAM_CODEC,
                (payload, context) -> ClientHooks.handleStationData(payload));
        // Weather sync and effects are optional: senders check hasChannel, and a client without
        // them simply keeps vanilla visuals.
        PayloadRegistrar optional = registrar.optional();
        optional.playToClient(LocalWeatherPayload.TYPE, LocalWeatherPayload.STREAM_CODEC,
                (payload, context) -> ClientHooks.handleLocalWeather(payload));
        optional.playToClient(FxPayload.TYPE, FxPayload.STREAM_CODEC,
                (payload, context) -> ClientHooks.handleFx(payload));
    }

    private static void handleJetpack(JetpackPayload payload, IPayloadContext context) {
        JetpackHandler.setThrusting(context.player(), payload.thrusting());
    }

    /**
     * Prints only for a player who has this station's menu open, and only while the station's
     * chunk is loaded and the block entity is still a station.
     */
    private static void handlePrintForecast(PrintForecastPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel level = (ServerLevel) player.level();
        if (!level.isLoaded(payload.pos())) {
            return;
        }
        if (!(player.containerMenu instanceof WeatherStationMenu menu) || !menu.pos().equals(payload.pos())) {
            return;
        }
        if (level.getBlockEntity(payload.pos()) instanceof WeatherStationCoreBlockEntity station) {
            station.printForecast(player);
        }
    }
}
