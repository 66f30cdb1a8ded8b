/*
 * Runs a weather station that scans loaded chunks near it for instrument block entities every 100
 * ticks, at a phase set by its position. It stores the instrument types it finds as a bitmask and
 * asks AtmosphereManager for a forecast, with a confidence that grows with the number of types
 * found. The forecast arrives through a callback, which stores it, syncs it and pushes fresh
 * StationData to players viewing this station. The computing flag stops overlapping requests, and
 * lastForecastTick drives the periodic refresh. Opening the screen rescans and sends data with the
 * menu, and printing turns paper into a forecast slip.
 */
package com.torlaria.block.entity;

import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.AtmosCell;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.Forecast;
import com.torlaria.block.InstrumentType;
import com.torlaria.menu.WeatherStationMenu;
import com.torlaria.network.StationData;
import com.torlaria.network.StationDataPayload;
import com.torlaria.registry.FrontBlockEntities;
import com.torlaria.registry.FrontDataComponents;
import com.torlaria.registry.FrontItems;
import com.torlaria.util.NbtCompat;
import com.torlaria.world.WeatherQuery;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The Weather Station core: scans for instruments in range, asks the atmosphere
 * to compute a forecast when the set changes or the old one expires,
 * and serves both the GUI data and the print action.
 */
public class WeatherStationCoreBlockEntity extends SyncedBlockEntity implements MenuProvider {

    /**
     * How long a forecast is served before being recomputed from the current
     * atmosphere even when the instrument set is unchanged (~100 seconds).
     */
    private static final long FORECAST_REFRESH_TICKS = 2000L;

    /**
     * Stays Forecast.EMPTY until the first callback or a load, and printForecast refuses to print
     * while it is empty.
     */
    private Forecast forecast = Forecast.EMPTY;
    /**
     * Bit n is set when an instrument with InstrumentType ordinal n is in range, so ordinals 0 and
     * 2 give 0b101 = 5.
     */
    private int instrumentMask;
    /**
     * True from a request until its callback runs; it is not saved, so it is false after a reload.
     */
    private boolean computing;
    /**
     * Long.MIN_VALUE means no forecast has been requested yet; it is saved and restored as is.
     */
    private long lastForecastTick = Long.MIN_VALUE;

    public WeatherStationCoreBlockEntity(BlockPos pos, BlockState state) {
        super(FrontBlockEntities.WEATHER_STATION_CORE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, WeatherStationCoreBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // floorMod keeps the phase in 0..99 even when the packed position is negative, so stations
        // spread their scans across ticks; an asLong of -7 gives phase 93, where % would give -7
        // and never match.
        if (level.getGameTime() % 100 != Math.floorMod(pos.asLong(), 100L)) return;
        int mask = be.scanInstruments(serverLevel);
        boolean changed = mask != be.instrumentMask;
        be.instrumentMask = mask;
        // Syncing only when the mask changes avoids sending an update on every 100-tick scan.
        if (changed) {
            be.setChanged();
            be.sync();
        }
        // Long.MIN_VALUE marks "never requested"; subtracting it would overflow.
        if (!be.computing && (changed || be.lastForecastTick == Long.MIN_VALUE
                || level.getGameTime() - be.lastForecastTick >= FORECAST_REFRESH_TICKS)) {
            be.requestForecast(serverLevel);
        }
    }

    private int scanInstruments(ServerLevel level) {
        int radius = FrontConfig.COMMON.weatherStationScanRadius.get();
        int mask = 0;
        // An arithmetic shift by 4 turns block coordinates into chunk coordinates and floors
        // negatives, so -1 >> 4 is -1.
        for (int cx = (worldPosition.getX() - radius) >> 4; cx <= (worldPosition.getX() + radius) >> 4; cx++)
            for (int cz = (worldPosition.getZ() - radius) >> 4; cz <= (worldPosition.getZ() + radius) >> 4; cz++) {
                // getChunkNow returns only chunks that are already loaded, so the scan never loads
                // chunks and skips unloaded ones.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    // The Manhattan test is a cheap prefilter, since any point within the sphere
                    // lies within radius*3 of it; closerThan then applies the real bound, so
                    // radius 8 accepts distances below 8.5.
                    if (be instanceof InstrumentBlockEntity instrument
                            && be.getBlockPos().distManhattan(worldPosition) <= radius * 3
                            && be.getBlockPos().closerThan(worldPosition, radius + 0.5))
                        mask |= 1 << instrument.instrument().ordinal();
                }
            }
        return mask;
    }

    public int instrumentCount() {
        // Counts distinct instrument types, so two instruments of the same type count once.
        return Integer.bitCount(instrumentMask);
    }

    /**
     * Returns the set ordinals in enum order.
     */
    public List<Integer> instruments() {
        List<Integer> list = new ArrayList<>();
        for (InstrumentType type : InstrumentType.values())
            if ((instrumentMask & (1 << type.ordinal())) != 0) list.add(type.ordinal());
        return list;
    }

    /**
     * Forecast confidence: a base of 0.2 plus 0.16 for each instrument in range.
     */
    public double confidence() {
        // Three instruments give 0.2 + 0.48 = 0.68, and five give 1.0.
        return 0.2 + 0.16 * instrumentCount();
    }

    public Forecast forecast() {
        return forecast;
    }

    private void requestForecast(ServerLevel level) {
        // Without simulation nothing is stamped, so serverTick tries again on each scan cycle.
        if (!AtmosphereManager.isSimulated(level)) return;
        computing = true;
        // Stamped when the request is made, not when it completes, so the refresh interval counts
        // from the request.
        lastForecastTick = level.getGameTime();
        AtmosphereManager.requestForecast(level, worldPosition, confidence(), result -> {
            // Cleared before the removal check so the flag cannot stay set; a result that arrives
            // after removal is dropped.
            computing = false;
            if (isRemoved()) return;
            forecast = result;
            setChanged();
            sync();
            pushToViewers(level);
        });
    }

    /**
     * Sends only to players whose open menu is a station menu for this position.
     */
    private void pushToViewers(ServerLevel level) {
        StationData data = buildData(level);
        for (ServerPlayer player : level.players()) {
            if (player.containerMenu instanceof WeatherStationMenu station
                    && station.pos().equals(worldPosition))
                PacketDistributor.sendToPlayer(player, new StationDataPayload(worldPosition, data));
        }
    }

    /**
     * Snapshots the atmosphere cell at the core along with season, air mass, instruments, forecast
     * and the computing flag, so the client can show that a forecast is pending.
     */
    public StationData buildData(ServerLevel level) {
        AtmosCell cell = WeatherQuery.cellAt(level, worldPosition);
        int season = AtmosphereManager.currentSeason(level).season().ordinal();
        int airMass = cell.airMass(FrontConfig.COMMON.airMassTemperatureThreshold.get(),
                FrontConfig.COMMON.airMassHumidityThreshold.get()).ordinal();
        return new StationData(cell.pressure, cell.prevPressure, cell.temperature, cell.humidity,
                cell.windSpeed(), cell.windHeading(), cell.cloudCover, cell.precip.ordinal(),
                cell.precipIntensity, season, airMass, instruments(), forecast, computing);
    }

    /** Rescans instruments, starts a forecast if none exists, and opens the menu with the station data attached. */
    public void openScreen(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.level();
        int mask = scanInstruments(level);
        boolean changed = mask != instrumentMask;
        instrumentMask = mask;
        // Unlike serverTick, this also requests when no forecast exists yet; the data is built
        // afterwards, so it may already report computing.
        if ((changed || forecast.isEmpty()) && !computing) requestForecast(level);
        StationData data = buildData(level);
        // Writes the position first and then the StationData, and the menu's client side has to
        // read them in the same order.
        player.openMenu(this, buf -> {
            buf.writeBlockPos(worldPosition);
            StationData.STREAM_CODEC.encode(buf, data);
        });
    }

    public void printForecast(ServerPlayer player) {
        if (forecast.isEmpty()) {
            player.displayClientMessage(Component.translatable("torlaria.station.no_forecast"), true);
            return;
        }
        // Players with instant-build ability print without paper.
        if (!player.getAbilities().instabuild) {
            int slot = player.getInventory().findSlotMatchingItem(new ItemStack(Items.PAPER));
            if (slot < 0) {
                player.displayClientMessage(Component.translatable("torlaria.station.need_paper"), true);
                return;
            }
            // Removes one paper from the first slot that findSlotMatchingItem reports as holding
            // paper.
            player.getInventory().removeItem(slot, 1);
        }
        ItemStack slip = new ItemStack(FrontItems.FORECAST_SLIP.get());
        slip.set(FrontDataComponents.FORECAST.get(), forecast);
        // If the inventory is full, the slip is dropped at the player instead of being lost.
        if (!player.getInventory().add(slip)) player.drop(slip, false);
        player.displayClientMessage(Component.translatable("torlaria.station.printed"), true);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("torlaria.screen.weather_station");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // Only a server player can build live data; any other player gets StationData.EMPTY.
        StationData data = player instanceof ServerPlayer sp
                ? buildData((ServerLevel) sp.level()) : StationData.EMPTY;
        return new WeatherStationMenu(id, inventory, worldPosition, data);
    }

    @Override
    protected void saveAdditional(CompoundTag output, HolderLookup.Provider registries) {
        super.saveAdditional(output, registries);
        NbtCompat.store(output, "forecast", Forecast.CODEC, forecast);
        output.putInt("instruments", instrumentMask);
        output.putLong("last_forecast", lastForecastTick);
    }

    @Override
    protected void loadAdditional(CompoundTag input, HolderLookup.Provider registries) {
        super.loadAdditional(input, registries);
        forecast = NbtCompat.read(input, "forecast", Forecast.CODEC).orElse(Forecast.EMPTY);
        instrumentMask = NbtCompat.getInt(input, "instruments", 0);
        // A missing key restores the never-requested sentinel, so the first tick after loading
        // requests a forecast.
        lastForecastTick = NbtCompat.getLong(input, "last_forecast", Long.MIN_VALUE);
    }
}
