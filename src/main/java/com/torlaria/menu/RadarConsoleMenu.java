package com.torlaria.menu;

import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The radar console screen's menu. It has no slots; it carries the console's position, whether a
 * dish is connected and the latest sweep.
 */
public class RadarConsoleMenu extends AbstractContainerMenu {

    private final BlockPos pos;
    private boolean dishConnected;
    private RadarSnapshot snapshot;

    public RadarConsoleMenu(int containerId, Inventory inventory, BlockPos pos, boolean dishConnected,
                            RadarSnapshot snapshot) {
        super(FrontMenus.RADAR_CONSOLE_MENU.get(), containerId);
        this.pos = pos;
        this.dishConnected = dishConnected;
        this.snapshot = snapshot;
    }

    /**
     * Client side: reads the position, the dish flag and the first sweep, in the order the block
     * entity wrote them.
     */
    public RadarConsoleMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, buf.readBlockPos(), buf.readBoolean(), RadarSnapshot.STREAM_CODEC.decode(buf));
    }

    public BlockPos pos() {
        return pos;
    }

    public boolean dishConnected() {
        return dishConnected;
    }

    public RadarSnapshot snapshot() {
        return snapshot;
    }

    /** Takes a new sweep from a RadarDataPayload; the snapshot is swapped, never edited. */
    public void update(boolean dishConnected, RadarSnapshot snapshot) {
        this.dishConnected = dishConnected;
        this.snapshot = snapshot;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /** Open while the console stands and the player is within 8 blocks of its centre. */
    @Override
    public boolean stillValid(Player player) {
        return player.level().getBlockState(pos).is(FrontBlocks.RADAR_CONSOLE.get())
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }
}
