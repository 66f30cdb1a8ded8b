/*
 * Turns payloads and opened items into client-side actions. It opens the radar map or forecast
 * slip screens, stores the local weather cell, feeds data into an open radar console or weather
 * station menu, and starts visual effects. Each method either reads the client singleton or
 * forwards to another client class.
 */
package com.torlaria.client;

import com.torlaria.atmosphere.Forecast;
import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.client.screen.ForecastSlipScreen;
import com.torlaria.client.screen.RadarMapScreen;
import com.torlaria.menu.RadarConsoleMenu;
import com.torlaria.menu.WeatherStationMenu;
import com.torlaria.network.FxPayload;
import com.torlaria.network.LocalWeatherPayload;
import com.torlaria.network.RadarDataPayload;
import com.torlaria.network.StationDataPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** Client entry points for common code; only common types in the signatures, so a server never loads the client. */
public final class ClientHooks {

    private ClientHooks() {}

    /**
     * Replaces whatever screen is open with the radar map built from the snapshot.
     */
    public static void openRadarMap(RadarSnapshot snapshot) {
        Minecraft.getInstance().setScreen(new RadarMapScreen(snapshot));
    }

    public static void openForecastSlip(Forecast forecast) {
        Minecraft.getInstance().setScreen(new ForecastSlipScreen(forecast));
    }

    public static void handleLocalWeather(LocalWeatherPayload payload) {
        ClientWeatherState.update(payload);
    }

    public static void handleRadarData(RadarDataPayload payload) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Radar data is applied only when the player's open container is a radar console at the
        // payload's block position; otherwise it is dropped, for example a late update for a
        // console already closed.
        if (player != null && player.containerMenu instanceof RadarConsoleMenu menu && menu.pos().equals(payload.pos())) {
            menu.update(payload.dish(), payload.snapshot());
        }
    }

    public static void handleStationData(StationDataPayload payload) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Station data is accepted under the same rule: it needs an open weather station menu at
        // the same position.
        if (player != null && player.containerMenu instanceof WeatherStationMenu menu && menu.pos().equals(payload.pos())) {
            menu.setData(payload.data());
        }
    }

    public static void handleFx(FxPayload payload) {
        // Dispatches on the effect kind; a kind matching none of the four constants does nothing.
        // Meteor impacts truncate strength to an int, so 2.9 becomes 2.
        switch (payload.kind()) {
            case FxPayload.METEOR -> ClientEffects.meteorImpact(payload.x(), payload.y(), payload.z(), (int) payload.strength());
            // For quakes, strength is the magnitude and ticks the duration; volcanoes use strength
            // as power, and wildfires use it as the burning radius.
            case FxPayload.QUAKE -> EarthquakeClient.start(payload.x(), payload.z(), payload.strength(), payload.ticks());
            case FxPayload.VOLCANO -> VolcanoClient.update(payload.x(), payload.y(), payload.z(), payload.strength(), payload.ticks());
            case FxPayload.WILDFIRE -> WildfireClient.update(payload.x(), payload.y(), payload.z(), payload.strength(), payload.ticks());
        }
    }
}
