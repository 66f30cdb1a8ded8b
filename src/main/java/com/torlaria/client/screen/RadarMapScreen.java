package com.torlaria.client.screen;

import com.torlaria.atmosphere.RadarSnapshot;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/// Full-screen view of a radar snapshot for the radar map item, with the map centre shown
/// below it.
public class RadarMapScreen extends Screen {

    private static final int SIZE = 160;

    private final RadarSnapshot snapshot;
    private final RadarView view = new RadarView();

    public RadarMapScreen(RadarSnapshot snapshot) {
        super(Component.translatable("item.torlaria.radar_map"));
        this.snapshot = snapshot;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Centres the map square on the screen.
        int x = (this.width - SIZE) / 2;
        int y = (this.height - SIZE) / 2;
        // The panel extends 6 px sideways and 20 px above and below, leaving room for the title
        // and centre line.
        graphics.fill(x - 6, y - 20, x + SIZE + 6, y + SIZE + 20, 0xF0101812);
        // Static map: the sweep beam stays at 0 degrees, pointing straight up.
        view.draw(graphics, snapshot, x, y, SIZE, 0.0F);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, y - 14, 0xFF9FFF9F);
        // Centre cell converted to world units by multiplying by the cell size.
        graphics.drawCenteredString(this.font,
                Component.translatable("torlaria.radar.map_centre",
                        snapshot.centerCx() * snapshot.cellSize(), snapshot.centerCz() * snapshot.cellSize()),
                this.width / 2, y + SIZE + 6, 0xFFB0C0B0);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
