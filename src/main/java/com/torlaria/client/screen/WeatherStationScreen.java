/*
 * Shows a weather station's container screen, built every frame from the menu's StationData. The
 * background pass draws the panel and a divider at y 88; the label pass fills in current readings
 * above it and the forecast table below. The init pass adds a button that sends a
 * PrintForecastPayload with the menu's block position to the server. Readings are formatted
 * through InstrumentType, and enum fields arrive as integer ids, decoded with byId or an index
 * into AirMass values.
 */
package com.torlaria.client.screen;

import com.torlaria.atmosphere.AirMass;
import com.torlaria.atmosphere.ForecastEntry;
import com.torlaria.atmosphere.PrecipType;
import com.torlaria.atmosphere.Season;
import com.torlaria.block.InstrumentType;
import com.torlaria.menu.WeatherStationMenu;
import com.torlaria.network.PrintForecastPayload;
import com.torlaria.network.StationData;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/// Weather Station UI: current conditions on top, the sampled forecast table below. Everything
/// is driven by the menu's `StationData`; the Print Forecast button asks the server to print
/// a forecast for this station.
public class WeatherStationScreen extends AbstractContainerScreen<WeatherStationMenu> {

    /**
     * ARGB colors; the panel's alpha of F0 leaves it slightly translucent.
     */
    private static final int PANEL = 0xF01A2230;
    private static final int BORDER = 0xFF8FA3B8;
    private static final int TEXT = 0xFFE6EDF3;
    private static final int DIM = 0xFF9AA8B6;
    private static final int ACCENT = 0xFF7FD1FF;

    public WeatherStationScreen(WeatherStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 280;
        this.imageHeight = 214;
    }

    @Override
    protected void init() {
        super.init();
        // The button is added after super.init because leftPos and topPos are computed there. Its
        // right edge sits 8 px inside the panel's right edge (imageWidth - 96 + 88).
        addRenderableWidget(Button.builder(Component.translatable("torlaria.screen.print_forecast"),
                        b -> PacketDistributor.sendToServer(new PrintForecastPayload(menu.pos())))
                .bounds(this.leftPos + this.imageWidth - 96, this.topPos + 6, 88, 16)
                .build());
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        graphics.fill(x - 1, y - 1, x + imageWidth + 1, y + imageHeight + 1, BORDER);
        graphics.fill(x, y, x + imageWidth, y + imageHeight, PANEL);
        // One-pixel rule between current conditions and the forecast section, which starts at y
        // 94.
        graphics.fill(x + 6, y + 88, x + imageWidth - 6, y + 89, BORDER);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        StationData d = menu.data();
        graphics.drawString(this.font, this.title, 8, 10, ACCENT, false);

        int y = 28;
        graphics.drawString(this.font, Component.translatable("torlaria.screen.current_conditions"), 8, y, TEXT, false);
        y += 12;
        // The trend compares current with previous pressure, and its value picks the arrow
        // appended after the reading.
        int trend = InstrumentType.BAROMETER.trend(d.pressure(), d.prevPressure());
        graphics.drawString(this.font,
                Component.translatable("torlaria.readout.barometer",
                        InstrumentType.BAROMETER.formatValue(d.pressure()))
                        .append(" ").append(InstrumentType.arrow(trend)),
                8, y, DIM, false);
        graphics.drawString(this.font,
                Component.translatable("torlaria.readout.thermometer", InstrumentType.THERMOMETER.formatValue(d.temperature())),
                140, y, DIM, false);
        y += 11;
        graphics.drawString(this.font,
                Component.translatable("torlaria.readout.hygrometer", InstrumentType.HYGROMETER.formatValue(d.humidity())),
                8, y, DIM, false);
        graphics.drawString(this.font,
                Component.translatable("torlaria.readout.wind_vane", InstrumentType.WIND_VANE.formatValue(d.windSpeed()))
                        .append(" ").append(InstrumentType.compass(d.windHeading())),
                140, y, DIM, false);
        y += 11;
        graphics.drawString(this.font,
                Component.translatable("torlaria.screen.cloud_cover", Math.round(d.cloudCover())),
                8, y, DIM, false);
        graphics.drawString(this.font, Component.translatable(PrecipType.byId(d.precip()).translationKey()),
                140, y, DIM, false);
        y += 11;
        // floorMod keeps any air mass id, including negative ones, among the first four AirMass
        // constants, so -1 maps to index 3.
        graphics.drawString(this.font,
                Component.translatable(Season.byId(d.season()).translationKey())
                        .append(" / ")
                        .append(Component.translatable(AirMass.values()[Math.floorMod(d.airMass(), 4)].translationKey())),
                8, y, DIM, false);
        // Instruments fitted out of the full set; highlighted once the set is complete.
        List<Integer> instruments = d.instruments();
        // The check compares list size with the number of InstrumentType constants, so it counts
        // entries, not distinct types.
        graphics.drawString(this.font, Component.translatable("torlaria.screen.instruments",
                instruments.size(), InstrumentType.values().length), 140, y,
                instruments.size() == InstrumentType.values().length ? ACCENT : DIM, false);

        // Forecast section: confidence, then up to 8 sampled forecast rows.
        y = 94;
        // Confidence is a fraction shown as a rounded percentage, so 0.834 shows as 83.
        int confidence = Math.round(d.forecast().confidence() * 100.0F);
        graphics.drawString(this.font,
                Component.translatable("torlaria.screen.forecast", confidence),
                8, y, TEXT, false);
        // Drawn independently of the table, so a forecast already held keeps showing while
        // computing is set.
        if (d.computing()) {
            graphics.drawString(this.font, Component.translatable("torlaria.screen.computing"), 180, y, DIM, false);
        }
        y += 12;
        // An empty forecast ends the label pass here, before the column headers.
        if (d.forecast().isEmpty()) {
            graphics.drawString(this.font, Component.translatable("torlaria.screen.no_forecast"), 8, y, DIM, false);
            return;
        }
        // Column headers; columns are aligned by fixed x offsets.
        graphics.drawString(this.font, Component.translatable("torlaria.screen.forecast_header"), 8, y, ACCENT, false);
        y += 11;
        int shown = 0;
        for (ForecastEntry e : d.forecast().entries()) {
            // The step depends only on list size: 48 entries give a step of 6, so hours 0, 6, 12
            // and so on qualify.
            int step = Math.max(1, d.forecast().entries().size() / 8);
            if (e.hour() % step != 0) continue;
            // Fixed-width fields in the ROOT locale keep dots as decimal points and line the
            // columns up with the header. Hour 6, 21.34, 1013.2, 65, 3.2 becomes "+ 6h   21.3C
            // 1013.2   65%   3.2".
            String row = String.format(Locale.ROOT, "+%2dh  %5.1fC  %6.1f  %3.0f%%  %4.1f",
                    e.hour(), e.temperature(), e.pressure(), e.humidity(), e.windSpeed());
            graphics.drawString(this.font, row, 8, y, DIM, false);
            graphics.drawString(this.font, Component.translatable(e.precip().translationKey()),
                    176, y, TEXT, false);
            graphics.drawString(this.font, Math.round(e.precipChance() * 100.0F) + "%", 238, y, DIM, false);
            // Storm risk above one half is highlighted, so 0.55 shows 55% in the warning color.
            graphics.drawString(this.font, Math.round(e.stormRisk() * 100.0F) + "%", 258, y,
                    e.stormRisk() > 0.5F ? 0xFFFF7060 : DIM, false);
            y += 11;
            // Eight rows fit the panel: rows start at y 117, and the eighth starts at 194 of the
            // 214 px panel.
            if (++shown >= 8) break;
        }
    }
}
