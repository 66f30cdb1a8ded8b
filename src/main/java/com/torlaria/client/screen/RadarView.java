package com.torlaria.client.screen;

import com.torlaria.atmosphere.FrontType;
import com.torlaria.atmosphere.PrecipType;
import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.atmosphere.StormType;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import net.minecraft.client.gui.GuiGraphics;

/// Shared radar map renderer used by the Radar Console and the Radar Map item. Draws a
/// `RadarSnapshot` as square cells in the radar color grammar, plus front and storm overlays
/// and a sweep beam.
///
/// The cells and overlays are rebuilt into a flat rect buffer only when the snapshot, origin
/// or size changes; each frame just replays the buffer.
public final class RadarView {

    /// Upper bound on buffered rects (cell grid + feature marks). GUI fills are immediate-mode
    /// quads, so this also bounds the draw command count.
    public static final int MAX_RECTS = 6000;

    private RadarSnapshot built;
    private int builtX;
    private int builtY;
    private int builtSize;
    /// Flat rect buffer, 5 ints per rect: x0, y0, x1, y1, argb.
    private final IntArrayList rects = new IntArrayList();

    /// Draw the snapshot into the square at `(originX, originY)` of `mapSize` pixels, with the
    /// sweep beam at `sweepAngle` degrees clockwise from straight up.
    public void draw(GuiGraphics graphics, RadarSnapshot snapshot, int originX, int originY, int mapSize, float sweepAngle) {
        // The snapshot is compared by identity, so a changed map must arrive as a new object;
        // editing one in place would keep the old rects.
        if (snapshot != built || originX != builtX || originY != builtY || mapSize != builtSize) {
            rebuild(snapshot, originX, originY, mapSize);
        }
        // Inset frame, then the pre-baked cells, then the sweep beam on top.
        graphics.fill(originX - 1, originY - 1, originX + mapSize + 1, originY + mapSize + 1, 0xFF3A4A3A);
        graphics.fill(originX, originY, originX + mapSize, originY + mapSize, 0xFF06120A);
        int[] data = rects.elements();
        // Bounded by `rects.size()`, since the backing array can be longer than the list.
        for (int i = 0; i + 4 < rects.size(); i += 5) {
            graphics.fill(data[i], data[i + 1], data[i + 2], data[i + 3], data[i + 4]);
        }
        int cx = originX + mapSize / 2;
        int cy = originY + mapSize / 2;
        double rad = Math.toRadians(sweepAngle);
        // Beam is dotted: one pixel every 2 px out to half the map size.
        for (int r = 0; r < mapSize / 2; r += 2) {
            int sx = cx + (int) Math.round(Math.sin(rad) * r);
            // Subtracting cos puts 0 degrees at the top and turns angles clockwise, as screen y
            // grows downward.
            int sy = cy - (int) Math.round(Math.cos(rad) * r);
            graphics.fill(sx, sy, sx + 1, sy + 1, 0x8060FF60);
        }
        graphics.fill(cx - 1, cy - 1, cx + 2, cy + 2, 0xFFFFFFFF);
    }

    private void rebuild(RadarSnapshot snapshot, int originX, int originY, int mapSize) {
        built = snapshot;
        builtX = originX;
        builtY = originY;
        builtSize = mapSize;
        rects.clear();

        int size = snapshot.size();
        // Pixels per cell as a float; rounding each edge separately keeps cells touching without
        // gaps, e.g. 180 px over 64 cells is 2.8125 px.
        float px = (float) mapSize / size;
        for (int z = 0; z < size; z++) {
            for (int x = 0; x < size; x++) {
                // Row-major index, z rows of `size` cells.
                int idx = z * size + x;
                int color = colorFor(snapshot, idx);
                if (color == 0) continue; // transparent -> the map background shows through
                add(originX + Math.round(x * px), originY + Math.round(z * px),
                        originX + Math.round((x + 1) * px), originY + Math.round((z + 1) * px), color);
            }
        }

        // Feature overlays in world coordinates, mapped onto the view: fronts as 2 px dots
        // along the line, storms as a ring with a center dot.
        double worldOriginX = (double) (snapshot.centerCx() - snapshot.radius()) * snapshot.cellSize();
        double worldOriginZ = (double) (snapshot.centerCz() - snapshot.radius()) * snapshot.cellSize();
        // The map spans `size` samples spaced `step` cells apart.
        double worldSpan = (double) (size * snapshot.step()) * snapshot.cellSize();
        // Screen pixels per world unit.
        double scale = mapSize / worldSpan;

        for (RadarSnapshot.FrontLine front : snapshot.fronts()) {
            int argb = FrontType.byId(front.type()).mapColor();
            // About one sample per screen pixel along the line, at least one, so long fronts stay
            // continuous; `i <= samples` also draws the end point.
            double samples = Math.max(1.0, Math.hypot(front.x1() - front.x0(), front.z1() - front.z0()) * scale);
            for (int i = 0; i <= samples; i++) {
                double t = i / samples;
                double wx = front.x0() + (front.x1() - front.x0()) * t;
                double wz = front.z0() + (front.z1() - front.z0()) * t;
                int sx = originX + (int) Math.round((wx - worldOriginX) * scale);
                int sy = originY + (int) Math.round((wz - worldOriginZ) * scale);
                // The -1 keeps the whole 2 px dot inside the map.
                if (sx >= originX && sy >= originY && sx < originX + mapSize - 1 && sy < originY + mapSize - 1) {
                    add(sx, sy, sx + 2, sy + 2, argb);
                }
            }
        }

        for (RadarSnapshot.StormMark storm : snapshot.storms()) {
            int argb = StormType.byId(storm.type()).mapColor();
            int sx = originX + (int) Math.round((storm.x() - worldOriginX) * scale);
            int sy = originY + (int) Math.round((storm.z() - worldOriginZ) * scale);
            // At least 2 px so small storms still show a ring.
            int radius = Math.max(2, (int) Math.round(storm.radius() * scale));
            // Dotted ring of 32 points + center dot.
            for (int i = 0; i < 32; i++) {
                double a = i / 32.0 * Math.PI * 2.0;
                int x0 = sx + (int) Math.round(Math.cos(a) * radius);
                int y0 = sy + (int) Math.round(Math.sin(a) * radius);
                if (x0 >= originX && y0 >= originY && x0 < originX + mapSize && y0 < originY + mapSize) {
                    add(x0, y0, x0 + 1, y0 + 1, argb);
                }
            }
            // The dot reaches sx + 2, so the -2 bound keeps its far edges inside the map.
            if (sx >= originX && sy >= originY && sx < originX + mapSize - 2 && sy < originY + mapSize - 2) {
                add(sx - 1, sy - 1, sx + 2, sy + 2, argb);
            }
        }
    }

    private void add(int x0, int y0, int x1, int y1, int argb) {
        // Once full, later rects are dropped silently; cells are added first, so overlays are the
        // first to be lost.
        if (rects.size() / 5 >= MAX_RECTS) return;
        rects.add(x0);
        rects.add(y0);
        rects.add(x1);
        rects.add(y1);
        rects.add(argb);
    }

    /// The radar color grammar: rain green -> yellow -> red by intensity, snow pale blue to
    /// white, freezing rain pink, hail purple, cloud-only a dim green ramp, no data transparent.
    public static int colorFor(RadarSnapshot snapshot, int idx) {
        int cloud = snapshot.cloudAt(idx);
        // 255 marks a cell with no data.
        if (cloud == 255) {
            return 0; // no data: transparent
        }
        PrecipType type = snapshot.precipAt(idx);
        float intensity = snapshot.intensityAt(idx);
        return switch (type) {
            case NONE -> {
                // Cloud-cover-only ramp: brightens with cover.
                int g = 20 + cloud * 60 / 100;
                yield 0xFF000000 | (g / 2) << 16 | g << 8 | (g / 2);
            }
            case DRIZZLE -> 0xFF4FA84F;
            // Below 0.4 light, below 0.7 moderate, otherwise heavy.
            case RAIN -> intensity < 0.4F ? 0xFF2FC02F // light: green
                    : intensity < 0.7F ? 0xFFE0E020    // moderate: yellow
                    : 0xFFE03020;                      // heavy: red
            case SNOW -> intensity < 0.5F ? 0xFFB0D0FF // light: pale blue
                    : 0xFFFFFFFF;                      // dense: white
            case FREEZING_RAIN -> 0xFFFF80C0;
            case HAIL -> 0xFFD040FF;
        };
    }
}
