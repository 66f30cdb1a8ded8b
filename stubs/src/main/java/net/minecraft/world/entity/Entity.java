// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
	private static final AtomicInteger COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private int id = COUNTER.incrementAndGet();
	private UUID uuid = UUID.randomUUID();
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;
	public int tickCount;
	public double xo, yo, zo;
	public float yRotO;
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	private AABB bb;
	protected boolean onGround;
	public boolean hurtMarked;
	public float fallDistance;
	private boolean noGravity, removed, shiftKeyDown;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		setPos(0, 0, 0);
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		entityData = builder.build();
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
	protected abstract void readAdditionalSaveData(CompoundTag tag);
	protected abstract void addAdditionalSaveData(CompoundTag tag);
	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	protected void setLevel(Level level) { this.level = level; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public void setUUID(UUID uuid) { this.uuid = uuid; }
	public SynchedEntityData getEntityData() { return entityData; }

	/** The level counts tickCount up before calling tick(). */
	public void tick() { baseTick(); }

	public void baseTick() {
		setOldPos();
		yRotO = yRot;
	}

	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public BlockPos blockPosition() { return BlockPos.containing(position); }
	public int getBlockX() { return blockPosition().getX(); }
	public int getBlockZ() { return blockPosition().getZ(); }

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		double r = type.getWidth() / 2.0;
		bb = new AABB(x - r, y, z - r, x + r, y + type.getHeight(), z + r);
	}

	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setOldPos();
		yRotO = this.yRot = yRot;
		this.xRot = xRot;
	}

	public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z, yRot, xRot); }

	public void setOldPos() { xo = position.x; yo = position.y; zo = position.z; }

	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public float getXRot() { return xRot; }
	public void setXRot(float xRot) { this.xRot = xRot; }
	public Direction getDirection() { return Direction.from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

	public Vec3 getLookAngle() {
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
	public AABB getBoundingBox() { return bb; }
	public float getBbWidth() { return type.getWidth(); }
	public float getBbHeight() { return type.getHeight(); }
	public float getEyeHeight() { return getBbHeight() * 0.85F; }
	public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }

	public boolean shouldRenderAtSqrDistance(double distanceSqr) { return distanceSqr < 4096 * bb.getSize() * bb.getSize(); }

	public boolean onGround() { return onGround; }
	public void setOnGround(boolean onGround) { this.onGround = onGround; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
	protected double getDefaultGravity() { return 0.0; }
	protected double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }
	protected void applyGravity() { deltaMovement = deltaMovement.add(0.0, -getGravity(), 0.0); }
	public void resetFallDistance() { fallDistance = 0.0F; }

	/**
	 * Collides only with block shapes and resolves Y, then X, then Z, with no step-up. The game
	 * can step up ledges and orders the two horizontal axes by their size.
	 */
	public void move(MoverType type, Vec3 delta) {
		AABB box = bb;
		List<AABB> shapes = blockCollisions(box.expandTowards(delta));
		double dy = delta.y, dx = delta.x, dz = delta.z;
		for (AABB s : shapes) if (overlaps(box.minX, box.maxX, s.minX, s.maxX) && overlaps(box.minZ, box.maxZ, s.minZ, s.maxZ)) dy = clip(dy, box.minY, box.maxY, s.minY, s.maxY);
		box = box.move(0, dy, 0);
		for (AABB s : shapes) if (overlaps(box.minY, box.maxY, s.minY, s.maxY) && overlaps(box.minZ, box.maxZ, s.minZ, s.maxZ)) dx = clip(dx, box.minX, box.maxX, s.minX, s.maxX);
		box = box.move(dx, 0, 0);
		for (AABB s : shapes) if (overlaps(box.minX, box.maxX, s.minX, s.maxX) && overlaps(box.minY, box.maxY, s.minY, s.maxY)) dz = clip(dz, box.minZ, box.maxZ, s.minZ, s.maxZ);
		onGround = dy != delta.y && delta.y < 0;
		setPos(getX() + dx, box.minY, getZ() + dz);
		fallDistance = onGround ? 0.0F : fallDistance - (float) Math.min(dy, 0);
		Vec3 v = deltaMovement;
		setDeltaMovement(dx != delta.x ? 0 : v.x, dy != delta.y ? 0 : v.y, dz != delta.z ? 0 : v.z);
	}

	private static boolean overlaps(double min, double max, double sMin, double sMax) { return min < sMax && max > sMin; }

	private static double clip(double d, double min, double max, double sMin, double sMax) {
		if (d > 0 && sMin >= max - 1.0E-7) return Math.min(d, sMin - max);
		if (d < 0 && sMax <= min + 1.0E-7) return Math.max(d, sMax - min);
		return d;
	}

	private List<AABB> blockCollisions(AABB area) {
		List<AABB> out = new ArrayList<>();
		for (int x = (int) Math.floor(area.minX); x <= (int) Math.floor(area.maxX); x++)
			for (int y = (int) Math.floor(area.minY) - 1; y <= (int) Math.floor(area.maxY); y++)
				for (int z = (int) Math.floor(area.minZ); z <= (int) Math.floor(area.maxZ); z++) {
					BlockPos pos = new BlockPos(x, y, z);
					for (AABB b : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) out.add(b.move(x, y, z));
				}
		return out;
	}

	public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
	public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
	public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
	public boolean isSpectator() { return false; }
	/**
	 * Always false here, while the game reads a synced flag.
	 */
	public boolean isInvisible() { return false; }
	public boolean isPickable() { return false; }
	public boolean isPassenger() { return false; }
	protected boolean canAddPassenger(Entity passenger) { return true; }
	public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
	/**
	 * Only the removed flag counts here. The game also honours the invulnerable flag and fire and
	 * fall immunities.
	 */
	public boolean isInvulnerableTo(DamageSource source) { return removed; }

	public boolean hurt(DamageSource source, float amount) {
		hurtMarked |= !isInvulnerableTo(source);
		return false;
	}

	/**
	 * Unlike the game, an empty stack or a client-side level still spawns an item here, and no
	 * pickup delay is set.
	 */
	public ItemEntity spawnAtLocation(ItemStack stack) {
		ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
		level.addFreshEntity(item);
		return item;
	}

	public boolean isAlive() { return !removed; }
	public boolean isRemoved() { return removed; }
	public void remove(RemovalReason reason) { removed = true; }
	protected void unsetRemoved() { removed = false; }
	public void discard() { remove(RemovalReason.DISCARDED); }

	public Entity changeDimension(DimensionTransition transition) {
		ServerLevel target = transition.newLevel();
		Entity copy = type.create(target);
		copy.load(saveWithoutId(new CompoundTag()));
		if (entityData.getNonDefaultValues() != null) copy.entityData.assignValues(entityData.getNonDefaultValues());
		copy.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
		copy.setDeltaMovement(transition.speed());
		remove(RemovalReason.CHANGED_DIMENSION);
		target.addDuringTeleport(copy);
		transition.postDimensionTransition().onTransition(copy);
		return copy;
	}

	public boolean shouldBeSaved() { return !removed; }

	/**
	 * Writes X, Y, Z, Yaw, Pitch and a text UUID where the game writes Pos and Rotation lists and
	 * an int-array UUID. It also saves no motion, so these tags do not match the game's format.
	 */
	public CompoundTag saveWithoutId(CompoundTag tag) {
		tag.putDouble("X", getX());
		tag.putDouble("Y", getY());
		tag.putDouble("Z", getZ());
		tag.putFloat("Yaw", yRot);
		tag.putFloat("Pitch", xRot);
		tag.putString("UUID", uuid.toString());
		addAdditionalSaveData(tag);
		return tag;
	}

	public void load(CompoundTag tag) {
		moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
		uuid = UUID.fromString(tag.getString("UUID"));
		readAdditionalSaveData(tag);
	}

	/**
	 * Only two reasons exist here; the game also has killed and unloaded reasons.
	 */
	public enum RemovalReason { DISCARDED, CHANGED_DIMENSION }
}
