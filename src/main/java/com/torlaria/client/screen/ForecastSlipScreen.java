/*
 * Draws a centred, non-pausing card for one Forecast: the title, the confidence as a whole
 * percentage, and at most 12 rows spread over the forecast by an hour stride. The card height is
 * sized from the row budget.
 */
package com.torlaria.client.screen;

import com.torlaria.atmosphere.Forecast;
import com.torlaria.atmosphere.ForecastEntry;
import com.torlaria.item.ForecastSlipItem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/// Hand-held forecast card: a title, the forecast confidence and up to 12 sampled forecast
/// rows, drawn from the given `Forecast`.
public class ForecastSlipScreen extends Screen {

    private static final int WIDTH = 250;

    private final Forecast forecast;

    public ForecastSlipScreen(Forecast forecast) {
        super(Component.translatable("item.torlaria.forecast_slip"));
        this.forecast = forecast;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // A title band, then the sampled rows; the card height follows the row count.
        int rows = Math.min(12, forecast.entries().size());
        // 40 px covers the title, the confidence line and the gap before rows start at y + 32, and
        // each row takes 11 px, so 12 rows give a 172 px card.
        int height = 40 + rows * 11;
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - height) / 2;
        graphics.fill(x, y, x + WIDTH, y + height, 0xFFF4F1E6);
        graphics.fill(x, y, x + WIDTH, y + 2, 0xFF9A9486);
        graphics.drawCenteredString(font, title, this.width / 2, y + 6, 0xFF303030);
        graphics.drawCenteredString(font,
                Component.translatable("torlaria.forecast.confidence",
                        Math.round(forecast.confidence() * 100.0F)),
                this.width / 2, y + 18, 0xFF505050);

        // With 48 entries the step is 4, so hours 0, 4, 8 and so on qualify; under 24 entries the
        // step is 1. Rows are picked by the entry's hour, not its list position, so fewer lines
        // appear if fewer hours are multiples of the step.
        int step = Math.max(1, forecast.entries().size() / 12);
        int line = y + 32;
        int shown = 0;
        for (ForecastEntry e : forecast.entries()) {
            if (e.hour() % step != 0) continue;
            graphics.drawString(font, ForecastSlipItem.summary(e), x + 8, line, 0xFF303030, false);
            line += 11;
            // Stopping at the row budget keeps text inside the card height computed above.
            if (++shown >= rows) break;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
