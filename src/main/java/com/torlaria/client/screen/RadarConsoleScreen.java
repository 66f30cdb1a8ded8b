/*
 * Draws the radar console's container screen. The background pass paints the panel, then either
 * the menu's radar snapshot through a RadarView with a sweep angle taken from game time, or an
 * empty map square when no dish is connected. The label pass draws the title, then either a
 * no-dish notice or a legend column with the range, the precipitation and front swatches, and the
 * front and storm counts. Both passes read the menu every frame, so the display follows its dish
 * state and snapshot.
 */
package com.torlaria.client.screen;

import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.menu.RadarConsoleMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/// Radar Console UI: the radar map with a sweep beam driven by the world clock, plus the
/// radar legend. Without a connected dish the map is blank and a notice is shown instead.
public class RadarConsoleScreen extends AbstractContainerScreen<RadarConsoleMenu> {

    private static final int MAP_SIZE = 180;

    /**
     * Kept across frames so its cached rect buffer is reused until the snapshot, origin or size
     * changes.
     */
    private final RadarView view = new RadarView();

    public RadarConsoleScreen(RadarConsoleMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 280;
        this.imageHeight = 206;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        graphics.fill(x - 1, y - 1, x + imageWidth + 1, y + imageHeight + 1, 0xFF6F8F6F);
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xF0101812);

        RadarSnapshot snapshot = menu.snapshot();
        if (menu.dishConnected()) {
            // One full turn every 40 ticks: game time mod 40 plus the partial tick, times 9
            // degrees. Tick 10 with partial 0.5 gives 94.5 degrees, and without a level the beam
            // stays at 0.
            float sweep = minecraft != null && minecraft.level != null
                    ? (minecraft.level.getGameTime() % 40 + partialTick) * 9.0F % 360.0F : 0.0F;
            view.draw(graphics, snapshot, x + 8, y + 18, MAP_SIZE, sweep);
        } else {
            // Same dark fill RadarView uses behind its cells, so the empty map matches a connected
            // one.
            graphics.fill(x + 8, y + 18, x + 8 + MAP_SIZE, y + 18 + MAP_SIZE, 0xFF06120A);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, 8, 6, 0xFF9FFF9F, false);
        if (!menu.dishConnected()) {
            // Label coordinates are relative to the screen origin; 98 and 108 are the map centre
            // (8 + 90, 18 + 90).
            graphics.drawCenteredString(this.font,
                    Component.translatable("torlaria.radar.no_dish"), 98, 108, 0xFFFF8060);
            return;
        }

        // Legend column: the radar color grammar at a glance.
        RadarSnapshot s = menu.snapshot();
        // The map ends at x 188, so the legend column starts just to its right.
        int lx = 196;
        int ly = 20;
        // Range is the snapshot radius scaled by cell size, so radius 12 with cell size 16 reads
        // 192.
        graphics.drawString(this.font,
                Component.translatable("torlaria.radar.range", s.radius() * s.cellSize()),
                lx, ly, 0xFFB0FFB0, false);
        ly += 14;
        // These swatch colors repeat the precipitation colors in RadarView.colorFor, so a change
        // there must be mirrored here.
        ly = legend(graphics, lx, ly, 0xFF4FA84F, "torlaria.precip.drizzle");
        ly = legend(graphics, lx, ly, 0xFF2FC02F, "torlaria.radar.light_rain");
        ly = legend(graphics, lx, ly, 0xFFE0E020, "torlaria.radar.moderate_rain");
        ly = legend(graphics, lx, ly, 0xFFE03020, "torlaria.radar.heavy_rain");
        ly = legend(graphics, lx, ly, 0xFFFFFFFF, "torlaria.precip.snow");
        ly = legend(graphics, lx, ly, 0xFFFF80C0, "torlaria.precip.freezing_rain");
        ly = legend(graphics, lx, ly, 0xFFD040FF, "torlaria.precip.hail");
        ly += 6;
        ly = legend(graphics, lx, ly, 0xFF3060E0, "torlaria.front_type.cold");
        ly = legend(graphics, lx, ly, 0xFFE04030, "torlaria.front_type.warm");
        ly = legend(graphics, lx, ly, 0xFFA040C0, "torlaria.front_type.occluded");
        ly = legend(graphics, lx, ly, 0xFF40A040, "torlaria.front_type.stationary");
        ly += 6;
        graphics.drawString(this.font,
                Component.translatable("torlaria.radar.fronts_storms", s.fronts().size(), s.storms().size()),
                lx, ly, 0xFFB0FFB0, false);
    }

    /**
     * Draws a 7 px swatch one pixel below the row top, with its translated label beside it. It
     * returns the y of the next row, 10 px lower, so calls chain down the column.
     */
    private int legend(GuiGraphics graphics, int x, int y, int color, String key) {
        graphics.fill(x, y + 1, x + 7, y + 8, color);
        graphics.drawString(this.font, Component.translatable(key), x + 10, y, 0xFFD0E0D0, false);
        return y + 10;
    }
}
