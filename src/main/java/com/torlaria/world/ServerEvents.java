/*
 * Connects the server's event bus to the weather and disaster code. Each level tick steps the
 * atmosphere and then each disaster manager in a fixed order. Each player tick runs the jetpack, a
 * cold-exposure check every 40 ticks and a weather sync check. The server tick Pre and Post
 * handlers bracket one whole server tick for FrontBenchmark, and logout and server stop call the
 * handlers' forget and clear methods.
 */
package com.torlaria.world;

import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.StormRecord;
import com.torlaria.item.FrontArmorMaterials;
import com.torlaria.network.WeatherSync;
import com.torlaria.registry.FrontAttachments;
import com.torlaria.registry.FrontDamageTypes;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server game-bus hooks: ticks the simulation and every disaster, runs the
 * per-player and per-entity hooks, registers {@code /front debug} and drops
 * runtime state when the server stops.
 */
@EventBusSubscriber(modid = "torlaria")
public final class ServerEvents {
    private ServerEvents() {}

    @SubscribeEvent
    public static void onServerTickPre(ServerTickEvent.Pre event) {
        // Paired with tickEnded in the Post handler below; all level, player and entity handlers
        // of that server tick run between the two calls.
        FrontBenchmark.tickStarted();
    }

    @SubscribeEvent
    public static void onServerTickPost(ServerTickEvent.Post event) {
        FrontBenchmark.tickEnded();
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // The pattern skips any level that is not a ServerLevel and gives the managers the
        // ServerLevel they need.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Steps the simulation; each applied step ends with WeatherSync.afterStep.
        AtmosphereManager.tick(level);
        // The disaster managers run after the atmosphere call in the same level tick. The managers
        // shown here keep their state per dimension, so each level advances separately.
        TyphoonManager.tick(level);
        TsunamiManager.tick(level);
        ApocalypseManager.tick(level);
        WildfireManager.tick(level);
        VolcanoManager.tick(level);
        EarthquakeManager.tick(level);
        MeteorManager.tick(level);
        AvalancheManager.tick(level);
        AuroraState.tick(level);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        JetpackHandler.tick(player);
        // Every 40 ticks, which is two seconds at 20 ticks a second; the exposure amounts below
        // are sized for this interval.
        if (player.tickCount % 40 == 0) exposure(player);
        // Also covers logins, respawns and dimension changes: a new cell or level resends.
        WeatherSync.checkPlayer(player);
    }

    /** Every two seconds: cold felt (after insulation) builds up exposure that turns into frostbite. */
    private static void exposure(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.level();
        AtmosCell cell = AtmosphereManager.peekCell(level, player.blockPosition());
        // Without a sampled cell, or in creative or spectator mode, the stored exposure stays
        // where it is: it neither builds nor thaws.
        if (cell == null || player.getAbilities().instabuild || player.isSpectator()) return;
        FrontAttachments.PlayerWeather pw = player.getData(FrontAttachments.PLAYER_WEATHER);
        float felt = RoomInsulation.effectiveTemperature(level, player.blockPosition(), cell.temperature);
        float gain = 0.04F;
        // Each armour piece of the insulated material takes 0.008 off, so four pieces leave 0.04 -
        // 0.032 = 0.008 per check.
        for (ItemStack s : player.getArmorSlots()) if (s.getItem() instanceof ArmorItem a && a.getMaterial().equals(FrontArmorMaterials.INSULATED)) gain -= 0.008F;
        // About a minute below -10 °C before it bites, five times that in full insulated clothing; warmth thaws it twice as fast.
        float cold = felt < -10.0F ? Math.min(1.5F, pw.coldExposure() + gain) : Math.max(0.0F, pw.coldExposure() - 0.08F);
        // Because it writes only when the value moved, the attachment is left alone at rest: at 0
        // in warmth, or at the 1.5 cap in the cold.
        if (cold != pw.coldExposure()) player.setData(FrontAttachments.PLAYER_WEATHER, pw.withColdExposure(cold));
        // Damage goes on while exposure stays at or above 1.0, even after warming. From the 1.5
        // cap, thawing by 0.08 per check gives 1.42 down to 1.02, which is six more hits, before
        // 0.94 stops it.
        if (cold >= 1.0F) player.hurt(FrontDamageTypes.source(level, FrontDamageTypes.FROSTBITE), 1.0F);
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // This handler has no side check, unlike the others; UpperAirHandler receives every entity
        // the event reports.
        UpperAirHandler.onEntityTick(event.getEntity());
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        WeatherSync.forget(player);
        JetpackHandler.forget(player);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clears the static per-dimension maps, such as tsunami waves, volcano builds and wildfire
        // positions, so none of them carry over into the next world the same process opens.
        WeatherSync.clear();
        TyphoonManager.clear();
        AtmosphereManager.clear();
        JetpackHandler.forget(null);
        TsunamiManager.clear();
        ApocalypseManager.clear();
        WildfireManager.clear();
        VolcanoManager.clear();
        EarthquakeManager.clear();
        MeteorManager.clear();
        AvalancheManager.clear();
        AuroraState.clear();
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Needs permission level 2. The only subcommand is debug, and it reports on the command
        // source's own level.
        event.getDispatcher().register(Commands.literal("front")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("debug").executes(ctx -> debug(ctx.getSource()))));
    }

    /** The inspector: simulation state, storms, each player's cell and the running disasters. */
    private static int debug(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        boolean simulated = AtmosphereManager.isSimulated(level);
        say(source, "Front debug: %s, simulated %s", level.dimension().location(), simulated);
        // Simulation figures and storms print only for a simulated level; the player and disaster
        // lines below print either way.
        if (simulated) {
            AtmosphereManager.LevelAtmosphere state = AtmosphereManager.get(level);
            AtmosphereData data = state.data();
            say(source, "  %d steps, last %.3f ms over %d cells; cell size %d; %d fronts, %d storms",
                    state.stepsCompleted(), state.lastStepMillis(), state.lastActiveCells(), data.cellSize(),
                    data.fronts().size(), data.storms().size());
            int shown = 0;
            for (StormRecord s : data.storms()) {
                // The post-increment tests the old count, so the first twelve storms print and the
                // thirteenth sees 12 and ends the list.
                if (shown++ == 12) break;
                say(source, "  storm #%d %s %s at %.0f, %.0f: radius %.0f, intensity %.2f, cat %d%s", s.id, s.type,
                        s.displayName(), s.x, s.z, s.radius, s.intensity, s.category(), s.chasing ? ", chasing" : "");
            }
        }
        for (ServerPlayer p : level.players()) {
            AtmosCell c = AtmosphereManager.peekCell(level, p.blockPosition());
            if (c == null) {
                // A player in this level without a sampled cell gets this short line instead of
                // cell figures.
                say(source, "  %s: no sampled cell", p.getName().getString());
                continue;
            }
            // %% prints a literal percent sign; the last two values are the precipitation kind and
            // its intensity.
            say(source, "  %s in cell %d, %d: %.1f hPa, %.1f °C, %.0f%% humidity, wind %.1f from %.0f°, cloud %.0f%%, %s %.2f",
                    p.getName().getString(), c.cx, c.cz, c.pressure, c.temperature, c.humidity, c.windSpeed(),
                    c.windHeading(), c.cloudCover, c.precip, c.precipIntensity);
        }
        say(source, "  apocalypse %s, aurora %.2f, meteor shower %.2f", ApocalypseManager.active(level),
                AuroraState.activity(level), MeteorManager.showerIntensity(level));
        return 1;
    }

    private static void say(CommandSourceStack source, String format, Object... args) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the server's default locale
        // is.
        String line = String.format(Locale.ROOT, format, args);
        // The false flag keeps the line from being broadcast to other operators, so only the
        // caller sees it.
        source.sendSuccess(() -> Component.literal(line), false);
    }
}
