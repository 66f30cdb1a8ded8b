package com.torlaria.menu;

import com.torlaria.network.StationData;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The weather station screen's menu. It has no slots; it carries the station's position and the
 * last station data the server sent.
 */
public class WeatherStationMenu extends AbstractContainerMenu {

    private final BlockPos pos;
    private StationData data;

    public WeatherStationMenu(int containerId, Inventory inventory, BlockPos pos, StationData data) {
        super(FrontMenus.WEATHER_STATION_MENU.get(), containerId);
        this.pos = pos;
        this.data = data;
    }

    /**
     * Client side: reads the position, then the station data, in the order the block entity
     * wrote them.
     */
    public WeatherStationMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, buf.readBlockPos(), StationData.STREAM_CODEC.decode(buf));
    }

    public BlockPos pos() {
        return pos;
    }

    public StationData data() {
        return data;
    }

    /** Replaces the shown data when a StationDataPayload arrives. */
    public void setData(StationData data) {
        this.data = data;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /** Open while the station stands and the player is within 8 blocks of its centre. */
    @Override
    public boolean stillValid(Player player) {
        return player.level().getBlockState(pos).is(FrontBlocks.WEATHER_STATION_CORE.get())
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }
}
