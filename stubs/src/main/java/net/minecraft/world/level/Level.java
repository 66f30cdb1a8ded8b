// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level;

import com.google.gson.*;
import it.unimi.dsi.fastutil.ints.*;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
	public final boolean isClientSide;
	public final RandomSource random = RandomSource.create();
	protected final Int2ObjectMap<Entity> entities = new Int2ObjectLinkedOpenHashMap<>();
	private final ResourceKey<Level> dimension;
	private final RegistryAccess registryAccess;
	private final DimensionType dimensionType;
	protected long gameTime, dayTime;
	private DamageSources damageSources;

	protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, DimensionType dimensionType, boolean isClientSide) {
		this.dimension = dimension;
		this.registryAccess = registryAccess;
		this.dimensionType = dimensionType;
		this.isClientSide = isClientSide;
	}

	public abstract LevelChunk getChunk(int chunkX, int chunkZ);
	public abstract MinecraftServer getServer();
	public ResourceKey<Level> dimension() { return dimension; }
	public DimensionType dimensionType() { return dimensionType; }
	public RegistryAccess registryAccess() { return registryAccess; }
	public boolean isClientSide() { return isClientSide; }
	public RandomSource getRandom() { return random; }
	public long getGameTime() { return gameTime; }
	public long getDayTime() { return dayTime; }
	@Override public int getHeight() { return dimensionType.height(); }
	@Override public int getMinBuildHeight() { return dimensionType.minY(); }

	public DamageSources damageSources() {
		if (damageSources == null) damageSources = new DamageSources(registryAccess);
		return damageSources;
	}

	// The stand-in has no vanilla weather cycle: it never rains.
	public boolean isRainingAt(BlockPos pos) { return false; }

	/**
	 * Derived from the heightmap at column 0,0; Minecraft reads the saved level spawn instead.
	 */
	public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Out-of-range heights give plain air here; Minecraft returns void air.
		return isOutsideBuildHeight(pos.getY()) ? Blocks.AIR.defaultBlockState() : getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return isOutsideBuildHeight(pos.getY()) ? null : getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntity(pos);
	}


	@Override
	public int getHeight(Heightmap.Types type, int x, int z) { return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15); }

	// Open to the sky: every block above lets sky light through.
	public boolean canSeeSky(BlockPos pos) {
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		// Scans block states down from the surface; Minecraft reads the sky light level instead.
		for (int y = getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) - 1; y >= pos.getY(); y--)
			if (!getBlockState(p.set(pos.getX(), y, pos.getZ())).propagatesSkylightDown()) return false;
		return true;
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, Block.UPDATE_LIMIT); }

	// The chunk runs onRemove/onPlace and keeps block entities and heightmaps; then flag 1 notifies the
	// neighbours, and unless flag 16 they re-shape.
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (isOutsideBuildHeight(pos.getY())) return false;
		pos = pos.immutable();
		BlockState old = getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
		if (old == null) return false;
		if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
			for (Direction d : Direction.values()) neighborChanged(pos.relative(d), old.getBlock(), pos);
			if (state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
		}
		if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
			for (Direction d : Direction.values()) {
				BlockPos np = pos.relative(d);
				BlockState ns = getBlockState(np), shaped = ns.updateShape(d.getOpposite(), state, this, np, pos);
				if (shaped == ns) continue;
				// Always drops here; Minecraft's updateOrDestroy drops only when flag 32 is clear.
				if (shaped.isAir()) destroyBlock(np, true);
				else setBlock(np, shaped, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
			}
		}
		return true;
	}

	// With drops, the item entries of the block's loot table drop their items.
	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		BlockState state = getBlockState(pos);
		JsonObject loot = dropBlock && !isClientSide ? getServer().getBlockLootTable(BuiltInRegistries.BLOCK.getKey(state.getBlock())) : null;
		// Conditions, functions, counts and non-item entries are skipped, unlike Minecraft's loot
		// evaluation.
		if (loot != null) for (JsonElement pool : loot.getAsJsonArray("pools")) for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries"))
			if (ResourceLocation.parse(e.getAsJsonObject().get("type").getAsString()).toString().equals("minecraft:item")) addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
					new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.getAsJsonObject().get("name").getAsString())))));
		return !state.isAir() && setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
	}

	private void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
		if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, from, fromPos, false);
	}

	public void updateNeighbourForOutputSignal(BlockPos pos, Block from) {
		// Notifies every horizontal neighbour; Minecraft notifies only comparators, also one block
		// past a conductor.
		for (Direction d : Direction.values()) if (d.getStepY() == 0) neighborChanged(pos.relative(d), from, pos);
	}

	// The client reads the same chunks, so there is nothing to send.
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

	public boolean addFreshEntity(Entity entity) {
		entities.put(entity.getId(), entity);
		return true;
	}

	public Iterable<Entity> getAllEntities() { return entities.values(); }
	public List<? extends Player> players() { return getEntitiesOfClass(Player.class, null, p -> true); }

	public Player getPlayerByUUID(UUID uuid) {
		for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
		return null;
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

	// A null box matches everywhere.
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities.values())
			if (type.isInstance(e) && !e.isRemoved() && (box == null || e.getBoundingBox().intersects(box)) && filter.test(type.cast(e))) out.add(type.cast(e));
		return out;
	}

	// The stand-in has no sound or particle output of its own.
	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
	public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {}
}
