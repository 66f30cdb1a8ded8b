package com.torlaria.client;

import com.torlaria.FrontConfig;
import com.torlaria.item.JetpackItem;
import com.torlaria.network.JetpackPayload;
import com.torlaria.util.ARGB;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side impact flash, camera shake, rocket-belt thrust and its HUD gauge.
 */
public final class ClientEffects {

    private static final double CLIMB = 0.14;
    private static final double MAX_CLIMB = 0.6;
    private static final double PUSH = 0.05;
    private static final double MAX_HORIZONTAL = 0.9;

    private static float flash;
    private static boolean thrusting;

    private ClientEffects() {}

    /** Flash and camera shake, scaled down with distance to the impact. */
    public static void meteorImpact(float x, float y, float z, int radius) {
        LocalPlayer pl = Minecraft.getInstance().player;
        if (pl == null) return;
        double d = pl.position().distanceTo(new Vec3(x, y, z));
        // Strength falls linearly to 0 at 60 + 18 * radius blocks. For radius 5 that is 150
        // blocks, so at 75 blocks the strength is 0.5.
        float strength = (float) Mth.clamp(1.0 - d / (60.0 + radius * 18.0), 0.0, 1.0);
        if (FrontConfig.CLIENT.impactFlash.get()) {
            // Max keeps the brighter of overlapping flashes. Even at zero strength the flash is
            // 0.25.
            flash = Math.max(flash, 0.25f + 0.65f * strength);
        }
        CameraShake.impulse(strength * (1.5f + radius * 0.3f));
    }

    // ---- rocket belt ----

    public static void tick(Minecraft mc) {
        // Decays 14% per tick, so a 0.9 flash drops below 0.01 and snaps to 0 after about 30
        // ticks.
        flash *= 0.86f;
        if (flash < 0.01f) flash = 0f;

        LocalPlayer pl = mc.player;
        if (pl == null) {
            // Cleared without a packet, since there is no player to send for.
            thrusting = false;
            return;
        }
        ItemStack belt = JetpackItem.worn(pl);
        boolean want = !belt.isEmpty() && JetpackItem.fuel(belt) > 0
                && pl.input.jumping
                && !pl.getAbilities().flying
                && !pl.isPassenger()
                && !pl.isSpectator();
        // Thrust is applied client-side every tick the key is held; the server is only told when
        // the thrusting state changes.
        if (want) thrust(pl);
        if (want != thrusting) {
            thrusting = want;
            PacketDistributor.sendToServer(new JetpackPayload(want));
        }
    }

    /**
     * Climbs by CLIMB per tick up to MAX_CLIMB (sneaking holds a near hover), and forward input
     * pushes along the look direction, capped at MAX_HORIZONTAL.
     */
    private static void thrust(LocalPlayer pl) {
        Vec3 v = pl.getDeltaMovement();
        // Sneaking clamps vertical speed to ±0.04.
        double vy = pl.input.shiftKeyDown
                ? Mth.clamp(v.y + CLIMB, -0.04, 0.04)
                : Math.min(v.y + CLIMB, MAX_CLIMB);
        double vx = v.x;
        double vz = v.z;
        if (pl.input.up) {
            Vec3 look = pl.getLookAngle().multiply(1, 0, 1).normalize();
            vx += look.x * PUSH;
            vz += look.z * PUSH;
            // Scales both axes by the same factor, so direction is kept and only speed is capped.
            double h = Math.sqrt(vx * vx + vz * vz);
            if (h > MAX_HORIZONTAL) {
                vx *= MAX_HORIZONTAL / h;
                vz *= MAX_HORIZONTAL / h;
            }
        }
        pl.setDeltaMovement(vx, vy, vz);
        // Sustained thrust never builds fall distance.
        pl.resetFallDistance();
    }

    /** Called from the logging-out handler so nothing hangs over into the next world. */
    public static void reset() {
        flash = 0f;
        thrusting = false;
    }

    public static void renderHud(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        int w = g.guiWidth();
        int h = g.guiHeight();
        if (mc.player != null && !mc.options.hideGui) {
            ItemStack belt = JetpackItem.worn(mc.player);
            if (!belt.isEmpty()) {
                // max(1, ...) guards against a zero max fuel.
                float fraction = (float) JetpackItem.fuel(belt) / Math.max(1, JetpackItem.maxFuel());
                // Fuel gauge just right of the hotbar, which ends at w/2 + 91.
                int x = w / 2 + 96;
                int bot = h - 3;
                int ht = 18;
                g.fill(x - 1, bot - ht - 1, x + 5, bot + 1, 0xC0101010);
                // Up to 18 px tall. Half fuel fills 9 px.
                int fill = Math.round(ht * fraction);
                // Turns red at 25% fuel or below.
                int col = fraction > 0.25f ? 0xFFFF8A20 : 0xFFE03020;
                g.fill(x, bot - fill, x + 4, bot, col);
            }
        }
        if (flash > 0f) {
            g.fill(0, 0, w, h, ARGB.color((int) (255 * Math.min(1f, flash)), 255, 250, 235));
        }
    }
}
