// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.*;

public class ServerLevel extends Level implements WorldGenLevel {
	/**
	 * Every level uses this one fixed seed; the game takes the seed from the world options.
	 */
	private static final long SEED = 1210L;
	/**
	 * Fixed here; the game reads the randomTickSpeed game rule, whose default is 3.
	 */
	private static final int RANDOM_TICK_SPEED = 3;
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private final LongSet forcedChunks = new LongOpenHashSet();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height, ChunkGenerator generator, boolean hasSkyLight) {
		// Every level gets overworld sky effects whatever its dimension type says.
		super(dimension, server.registryAccess(), new DimensionType(minY, height, hasSkyLight, BuiltinDimensionTypes.OVERWORLD_EFFECTS), false);
		this.server = server;
		this.chunkSource = new ServerChunkCache(this, generator);
	}

	@Override public MinecraftServer getServer() { return server; }
	@Override public ServerLevel getLevel() { return this; }
	public long getSeed() { return SEED; }
	public ServerChunkCache getChunkSource() { return chunkSource; }
	public DimensionDataStorage getDataStorage() { return dataStorage; }
	@Override public LevelChunk getChunk(int chunkX, int chunkZ) { return chunkSource.getChunk(chunkX, chunkZ); }
	@Override public boolean hasChunk(int chunkX, int chunkZ) { return chunkSource.hasChunk(chunkX, chunkZ); }
	public int getSeaLevel() { return chunkSource.generator.getSeaLevel(); }
	/**
	 * Any loaded chunk counts, where the game asks whether the chunk is at entity-ticking level.
	 */
	public boolean isPositionEntityTicking(BlockPos pos) { return hasChunkAt(pos); }
	public void addDuringTeleport(Entity entity) { entities.put(entity.getId(), entity); }
	public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { entities.remove(player.getId()); }
	@Override public List<ServerPlayer> players() { return getEntitiesOfClass(ServerPlayer.class, null, p -> true); }

	public Holder<Biome> getBiome(BlockPos pos) {
		return chunkSource.generator.getBiomeSource().getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
	}

	// Loads the chunk and keeps (or stops keeping) it forced; true when that changed.
	public boolean setChunkForced(int chunkX, int chunkZ, boolean add) {
		if (!add) return forcedChunks.remove(ChunkPos.asLong(chunkX, chunkZ));
		getChunk(chunkX, chunkZ);
		return forcedChunks.add(ChunkPos.asLong(chunkX, chunkZ));
	}

	// The game sends the particles to the players within 32 blocks and returns how many; the client draws no server particles here.
	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		return (int) players().stream().filter(p -> p.distanceToSqr(x, y, z) < 1024).count();
	}

	// Time; chunks around players; 3 random ticks per section holding random-ticking blocks in every loaded chunk; entities, with
	// EntityTickEvent and, for players, PlayerTickEvent around each tick; then block-entity tickers.
	public void tick(BooleanSupplier hasTimeLeft) {
		gameTime++;
		dayTime++;
		for (ServerPlayer pl : players()) chunkSource.move(pl);
		List<LevelChunk> loaded = new ArrayList<>(chunkSource.chunks());
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (LevelChunk chunk : loaded)
			for (int s = 0; s < chunk.getSectionsCount(); s++)
				for (int i = 0; chunk.isSectionRandomlyTicking(s) && i < RANDOM_TICK_SPEED; i++) {
					BlockState state = chunk.getBlockState(p.set(chunk.getPos().getMinBlockX() + random.nextInt(16),
							getMinBuildHeight() + s * 16 + random.nextInt(16), chunk.getPos().getMinBlockZ() + random.nextInt(16)));
					if (state.isRandomlyTicking()) state.randomTick(this, p.immutable(), random);
				}
		for (Entity e : new ArrayList<>(entities.values())) {
			if (e.isRemoved() || e.level() != this || NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
			e.tickCount++;
			if (e instanceof Player pl) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(pl));
			e.tick();
			if (e instanceof Player pl) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(pl));
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
		}
		entities.values().removeIf(e -> e.isRemoved() || e.level() != this);
		for (LevelChunk chunk : loaded) chunk.tickBlockEntities();
	}
}
