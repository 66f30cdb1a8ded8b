package com.torlaria.block.entity;

import com.torlaria.FrontConfig;
import com.torlaria.atmosphere.AtmosphereData;
import com.torlaria.atmosphere.AtmosphereManager;
import com.torlaria.atmosphere.RadarSnapshot;
import com.torlaria.menu.RadarConsoleMenu;
import com.torlaria.network.RadarDataPayload;
import com.torlaria.registry.FrontBlockEntities;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The radar console. While a player has its menu open, it periodically sends a snapshot of the
 * simulated atmosphere around it; without a radar dish above it, the snapshot is empty.
 */
public class RadarConsoleBlockEntity extends BlockEntity implements MenuProvider {

    /** How often a viewed console pushes a fresh snapshot (ticks; 40 = 2 s). */
    private static final int SWEEP_TICKS = 40;

    public RadarConsoleBlockEntity(BlockPos pos, BlockState state) {
        super(FrontBlockEntities.RADAR_CONSOLE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RadarConsoleBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Every console sweeps on the same tick; unlike instruments, sweeps are not staggered by
        // position.
        if (level.getGameTime() % SWEEP_TICKS != 0L) {
            return;
        }
        // Skip the whole capture when nobody is looking: the console is idle until viewed.
        List<ServerPlayer> viewers = serverLevel.players().stream()
                .filter(p -> p.containerMenu instanceof RadarConsoleMenu menu
                        && menu.pos().equals(pos))
                .toList();
        // Only players in this level whose open menu is this console's position count as viewers.
        if (viewers.isEmpty()) {
            return;
        }
        boolean dish = be.dishConnected();
        // One capture and one payload are shared by all viewers.
        RadarSnapshot snapshot = be.capture(serverLevel, 1);
        RadarDataPayload payload = new RadarDataPayload(pos, dish, snapshot);
        for (ServerPlayer viewer : viewers) {
            PacketDistributor.sendToPlayer(viewer, payload);
        }
        // Viewers without a dish still get the empty snapshot, just without sound.
        if (dish) {
            // The sweep sound plays only with a dish connected.
            level.playSound(null, pos, FrontSounds.RADAR_SWEEP.get(), SoundSource.BLOCKS, 0.4F, 1.0F);
        }
    }

    /** True when a radar dish block sits in the 3x2x3 slab directly above the console. */
    public boolean dishConnected() {
        // Level is null before the block entity is attached; that counts as no dish.
        if (level == null) {
            return false;
        }
        // Checks 18 positions: x and z from -1 to 1, at one and two blocks above.
        for (BlockPos p : BlockPos.betweenClosed(
                worldPosition.offset(-1, 1, -1), worldPosition.offset(1, 2, 1))) {
            if (level.getBlockState(p).is(FrontBlocks.RADAR_DISH.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Captures a snapshot centered on the console's atmosphere cell. Without simulation in this
     * level or a connected dish, an empty snapshot is returned.
     */
    public RadarSnapshot capture(ServerLevel level, int step) {
        int radius = FrontConfig.COMMON.radarRadiusCells.get();
        // A full snapshot needs both an active simulation in this level and a dish.
        if (AtmosphereManager.isSimulated(level) && dishConnected()) {
            AtmosphereData data = AtmosphereManager.data(level);
            int cellSize = AtmosphereManager.cellSize(level);
            // floorDiv rounds toward negative infinity, so x = -1 with cell size 16 maps to cell
            // -1, not 0.
            int centerCx = Math.floorDiv(worldPosition.getX(), cellSize);
            int centerCz = Math.floorDiv(worldPosition.getZ(), cellSize);
            return RadarSnapshot.capture(data, centerCx, centerCz, radius, step, level.getGameTime());
        }
        // No dish (or no simulation): an empty sweep of the right shape.
        int side = radius * 2 / step + 1;
        return new RadarSnapshot(0, 0, radius, AtmosphereManager.cellSize(level), step,
                new byte[side * side], new byte[side * side], List.of(), List.of(), level.getGameTime());
    }

    /** Opens the console UI, shipping the first snapshot with the open packet. */
    public void openScreen(ServerPlayer player) {
        // Dish state and snapshot are computed before openMenu so the open packet carries them.
        boolean dish = dishConnected();
        RadarSnapshot snapshot = capture((ServerLevel) player.level(), 1);
        player.openMenu(this, buf -> {
            buf.writeBlockPos(worldPosition);
            buf.writeBoolean(dish);
            RadarSnapshot.STREAM_CODEC.encode(buf, snapshot);
        });
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("torlaria.screen.radar_console");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        boolean dish = dishConnected();
        // Outside a ServerPlayer a placeholder is used: radius 1, step 1, so side 3 and 9-byte
        // grids, matching the side formula.
        RadarSnapshot snapshot = player instanceof ServerPlayer sp
                ? capture((ServerLevel) sp.level(), 1)
                : new RadarSnapshot(0, 0, 1, 64, 1, new byte[9], new byte[9],
                List.of(), List.of(), 0L);
        return new RadarConsoleMenu(containerId, inventory, worldPosition, dish, snapshot);
    }
}
