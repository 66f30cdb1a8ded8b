// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
	public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", FallingBlockEntity::new, 0.98F, 0.98F);
	public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
	public static final EntityType<Player> PLAYER = register("player", (type, level) -> null, 0.6F, 1.8F);
	private final Builder<T> builder;

	private EntityType(Builder<T> builder) { this.builder = builder; }

	private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, new Builder<>(factory).sized(width, height).build(name));
	}

	public T create(Level level) { return builder.factory.create(this, level); }
	public float getWidth() { return builder.width; }
	public float getHeight() { return builder.height; }

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private float width, height;

		private Builder(EntityFactory<T> factory) { this.factory = factory; }

		/**
		 * The category is ignored here, unlike the game, which stores it on the type.
		 */
		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		/**
		 * These three return the builder without storing anything, while the game keeps tracking
		 * range, update interval and fire immunity.
		 */
		public Builder<T> clientTrackingRange(int chunks) { return this; }
		public Builder<T> updateInterval(int ticks) { return this; }

		public Builder<T> fireImmune() { return this; }

		public EntityType<T> build(String id) { return new EntityType<>(this); }
	}
}
