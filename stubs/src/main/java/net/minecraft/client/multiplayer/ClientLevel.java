// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.ints.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.*;

/**
 * Reads chunks, biomes and time straight from the server level instead of keeping its own
 * synchronized copy.
 */
public class ClientLevel extends Level {
	private final ServerLevel server;

	public ClientLevel(ServerLevel server) {
		super(server.dimension(), server.registryAccess(), server.dimensionType(), true);
		this.server = server;
	}
	public ServerLevel serverLevel() { return server; }
	public LevelChunk getChunk(int chunkX, int chunkZ) { return server.getChunk(chunkX, chunkZ); }
	public boolean hasChunk(int chunkX, int chunkZ) { return server.hasChunk(chunkX, chunkZ); }
	public Holder<Biome> getBiome(BlockPos pos) { return server.getBiome(pos); }
	/**
	 * Ignores every change and returns false, while the real client level sets blocks locally.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return false; }
	public MinecraftServer getServer() { return null; }
	public long getGameTime() { return server.getGameTime(); }
	public long getDayTime() { return server.getDayTime(); }
	public Iterable<Entity> entitiesForRendering() { return entities.values(); }
	/** White at noon, 0.1 at night. */
	public Vec3 getCloudColor(float partialTick) {
		double b = Math.max(0.1, Math.min(1.0, 0.5 + 2.0 * Math.cos((getDayTime() + partialTick - 6000) * Math.PI / 12000.0)));
		return new Vec3(b, b, b);
	}
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) { Minecraft.getInstance().particleEngine.createParticle(particle, this, x, y, z, xd, yd, zd); }
	/** New server entities (and copies that removed themselves) get a copy of their type; all take position, rotation, motion and synched data; copies of gone entities are dropped. */
	public void mirror(LocalPlayer player) {
		IntSet seen = new IntOpenHashSet();
		for (Entity e : server.getAllEntities()) {
			if (e.isRemoved()) continue;
			seen.add(e.getId());
			if (e.getId() == player.getId()) continue;
			Entity copy = entities.get(e.getId());
			if (copy == null || copy.isRemoved() || copy.getType() != e.getType()) {
				copy = e.getType().create(this);
				if (copy == null) continue;
				copy.setId(e.getId());
				copy.setUUID(e.getUUID());
				copy.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
				copy.setOldPos();
				entities.put(e.getId(), copy);
			}
			copy.setPos(e.getX(), e.getY(), e.getZ());
			copy.setYRot(e.getYRot());
			copy.setXRot(e.getXRot());
			copy.setDeltaMovement(e.getDeltaMovement());
			copy.setOnGround(e.onGround());
			var values = e.getEntityData().getNonDefaultValues();
			if (values != null) copy.getEntityData().assignValues(values);
		}
		entities.put(player.getId(), player);
		entities.values().removeIf(c -> !seen.contains(c.getId()));
	}

	public void tickEntities() {
		for (Entity e : entities.values().toArray(new Entity[0])) {
			if (e.isRemoved()) continue;
			e.setOldPos();
			e.yRotO = e.getYRot();
			if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
			if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
			e.tickCount++;
			e.tick();
			if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
		}
	}
}
