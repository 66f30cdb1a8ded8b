// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.DimensionTransition;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
	private final PlayerAdvancements advancements = new PlayerAdvancements();
	private GameType gameMode = GameType.SURVIVAL;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, name);
		this.server = server;
	}

	public ServerLevel serverLevel() { return (ServerLevel) level(); }
	public PlayerAdvancements getAdvancements() { return advancements; }

	/**
	 * Unlike the game, mayfly is never set, and creative mode turns flying off instead of leaving
	 * it as it was.
	 */
	public void setGameMode(GameType mode) {
		gameMode = mode;
		Abilities a = getAbilities();
		a.instabuild = mode == GameType.CREATIVE;
		a.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
		a.flying = mode == GameType.SPECTATOR;
	}

	@Override
	public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
	@Override
	public boolean isCreative() { return gameMode == GameType.CREATIVE; }
	/**
	 * Empty here, so the player is never moved by its own velocity or input, which the game's
	 * travel applies.
	 */
	@Override
	protected void travel() {}

	public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
		closeContainer();
		containerCounter = containerCounter % 100 + 1;
		containerMenu = provider.createMenu(containerCounter, getInventory(), this);
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
		extraData.accept(buf);
		Minecraft.serverOpenedMenu(this, containerMenu.getType(), containerCounter, provider.getDisplayName(), buf);
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void closeContainer() {
		if (containerMenu != null) Minecraft.serverClosedMenu(this);
		super.closeContainer();
	}

	@Override
	public Entity changeDimension(DimensionTransition transition) {
		ServerLevel to = transition.newLevel();
		if (to != level()) {
			closeContainer();
			serverLevel().removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
			unsetRemoved();
			setLevel(to);
			to.addDuringTeleport(this);
		}
		moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
		setDeltaMovement(transition.speed());
		transition.postDimensionTransition().onTransition(this);
		return this;
	}
}
