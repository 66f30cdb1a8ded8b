// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
	public final Input input = new Input();
	private final ServerPlayer serverPlayer;

	public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
		super(level, serverPlayer.getScoreboardName());
		this.serverPlayer = serverPlayer;
		setId(serverPlayer.getId());
		setUUID(serverPlayer.getUUID());
	}
	/**
	 * Spectator and creative checks read the server player rather than a client game mode.
	 */
	public boolean isSpectator() { return serverPlayer.isSpectator(); }
	public boolean isCreative() { return serverPlayer.isCreative(); }

	public void copyFromServer() {
		getAbilities().flying = serverPlayer.getAbilities().flying;
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			setItemSlot(slot, serverPlayer.getItemBySlot(slot).copy());
		}
	}
}
