// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

public class Minecraft {
	public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
	private static Minecraft instance;
	public ClientLevel level;
	public LocalPlayer player;
	public Screen screen;
	public final Options options = new Options();
	public final Font font = new Font();
	public final GameRenderer gameRenderer = new GameRenderer();
	public final ParticleEngine particleEngine = new ParticleEngine();
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final ServerPlayer serverPlayer;
	private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
	private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
	/**
	 * Partial tick is always 0.5 here, unlike the real timer, which reports the current frame's
	 * fraction of a tick.
	 */
	private final DeltaTracker timer = runsNormally -> 0.5F;
	private Vec3 sentPosition, sentMotion;

	private Minecraft(ServerPlayer serverPlayer) {
		this.serverPlayer = serverPlayer;
		EntityRenderer.PROVIDERS.forEach((type, p) -> entityRenderers.put(type, p.create(new EntityRendererProvider.Context(font))));
		BlockEntityRenderer.PROVIDERS.forEach((type, p) -> blockEntityRenderers.put(type, p.create(new BlockEntityRendererProvider.Context(font))));
	}
	public static Minecraft start(MinecraftServer server, ServerPlayer player) {
		instance = new Minecraft(player);
		// The client joins with its player, so payloads sent before its first tick reach it.
		instance.player = new LocalPlayer(instance.level = new ClientLevel(player.serverLevel()), player);
		return instance;
	}
	public static Minecraft getInstance() { return instance; }
	public static boolean isClientPlayer(ServerPlayer player) { return instance != null && instance.serverPlayer == player; }
	public ServerPlayer serverPlayer() { return serverPlayer; }
	/**
	 * Always reports fancy graphics, unlike the real value, which follows the graphics option.
	 */
	public static boolean useFancyGraphics() { return true; }
	public DeltaTracker getTimer() { return timer; }
	public RenderBuffers renderBuffers() { return renderBuffers; }
	public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

	/**
	 * Only stores the screen and calls init at a fixed 427 by 240 size; the real method also tells
	 * the old screen it was removed and sizes the new one from the window.
	 */
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
	}

	public static void serverOpenedMenu(ServerPlayer player, MenuType<?> type, int id, Component title, RegistryFriendlyByteBuf extra) {
		if (!isClientPlayer(player) || instance.player == null) return;
		LocalPlayer p = instance.player;
		instance.setScreen(MenuScreens.create(type, p.containerMenu = type.create(id, p.getInventory(), extra), p.getInventory(), title));
	}

	public static void serverClosedMenu(ServerPlayer player) {
		if (!isClientPlayer(player) || instance.player == null) return;
		instance.player.containerMenu = null;
		instance.setScreen(null);
	}

	/**
	 * Instead of network packets, this copies the server player into the client player, ticks the
	 * client world, and then writes position, motion, ground state and fall distance back onto the
	 * server player.
	 */
	public void tick() {
		if (level == null || level.serverLevel() != serverPlayer.serverLevel()) {
			level = new ClientLevel(serverPlayer.serverLevel()); player = new LocalPlayer(level, serverPlayer);
			particleEngine.clear();
			sentPosition = null;
		}
		if (!serverPlayer.position().equals(sentPosition)) {
			player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
			player.setOldPos();
		}
		if (!serverPlayer.getDeltaMovement().equals(sentMotion)) player.setDeltaMovement(serverPlayer.getDeltaMovement());
		player.copyFromServer();
		level.mirror(player);
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		level.tickEntities();
		particleEngine.tick();
		gameRenderer.getMainCamera().setup(player.getEyePosition());
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
		serverPlayer.setDeltaMovement(player.getDeltaMovement());
		serverPlayer.setOnGround(player.onGround());
		serverPlayer.fallDistance = player.fallDistance;
		sentPosition = serverPlayer.position(); sentMotion = serverPlayer.getDeltaMovement();
	}
	@SuppressWarnings({"unchecked", "rawtypes"})
	public int renderFrame() {
		if (level == null) return 0;
		float partial = timer.getGameTimeDeltaPartialTick(false);
		MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
		buffers.reset();
		Camera camera = gameRenderer.getMainCamera();
		NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(partial, player.getYRot(), player.getXRot(), 0F));
		camera.setup(player.getEyePosition());
		Vec3 cam = camera.getPosition();
		var fluid = level.getFluidState(BlockPos.containing(cam));
		FogType fog = fluid.is(Fluids.WATER) ? FogType.WATER : fluid.is(Fluids.LAVA) ? FogType.LAVA : FogType.NONE;
		int reach = options.getEffectiveRenderDistance();
		NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(partial, fog, reach * 12F, reach * 16F));
		NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(partial, 0.75F, 0.85F, 1.0F));
		Frustum frustum = new Frustum(cam, reach * 16);
		for (Entity e : level.entitiesForRendering()) {
			EntityRenderer r = entityRenderers.get(e.getType());
			if (e == player || r == null || !r.shouldRender(e, frustum, cam.x, cam.y, cam.z)) continue;
			PoseStack pose = new PoseStack();
			pose.translate(e.xo + (e.getX() - e.xo) * partial - cam.x, e.yo + (e.getY() - e.yo) * partial - cam.y,
					e.zo + (e.getZ() - e.zo) * partial - cam.z);
			r.render(e, e.yRotO + (e.getYRot() - e.yRotO) * partial, partial, pose, buffers, LevelRenderer.getLightColor(level, e.blockPosition()));
		}
		for (LevelChunk chunk : level.serverLevel().getChunkSource().chunks()) {
			for (BlockEntity be : chunk.getBlockEntities().values().toArray(new BlockEntity[0])) {
				BlockEntityRenderer r = blockEntityRenderers.get(be.getType());
				BlockPos p = be.getBlockPos();
				if (r == null || !frustum.isVisible(new AABB(p))) continue;
				PoseStack pose = new PoseStack();
				pose.translate(p.getX() - cam.x, p.getY() - cam.y, p.getZ() - cam.z);
				r.render(be, partial, pose, buffers, LevelRenderer.getLightColor(level, p), OverlayTexture.NO_OVERLAY);
			}
		}
		buffers.endBatch();
		DimensionSpecialEffects effects = DimensionSpecialEffects.forType(level.dimensionType().effectsLocation());
		effects.renderClouds(level, 0, partial, new PoseStack(), cam.x, cam.y, cam.z, new Matrix4f(), new Matrix4f());
		effects.renderSnowAndRain(level, 0, partial, new LightTexture(), cam.x, cam.y, cam.z);
		NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_WEATHER, camera, timer));
		buffers.endBatch();
		GuiGraphics gui = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
		NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
		if (screen != null) screen.render(gui, -1, -1, partial);
		return buffers.drawn();
	}
}
