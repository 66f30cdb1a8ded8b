// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.syncher;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
	private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
	private final Entity entity;
	private final DataItem<?>[] items;

	private SynchedEntityData(Entity entity, DataItem<?>[] items) {
		this.entity = entity;
		this.items = items;
	}

	public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
		int id = 0;
		for (Class<?> c = clazz; c != null && id == 0; c = c.getSuperclass()) id = LAST_IDS.getOrDefault(c, -1) + 1;
		LAST_IDS.put(clazz, id);
		return new EntityDataAccessor<>(id, serializer);
	}

	public <T> T get(EntityDataAccessor<T> key) { return (T) items[key.id()].value; }

	public <T> void set(EntityDataAccessor<T> key, T value) {
		DataItem<T> item = (DataItem<T>) items[key.id()];
		if (!Objects.equals(item.value, value)) {
			item.value = value;
			item.changed = true;
			entity.onSyncedDataUpdated(key);
		}
	}

	/**
	 * An item counts once any set changed it, even if later set back; Minecraft's compares current
	 * with initial value.
	 */
	public List<DataValue<?>> getNonDefaultValues() {
		List<DataValue<?>> out = new ArrayList<>();
		for (DataItem<?> item : items) if (item != null && item.changed) out.add(item.pack());
		return out.isEmpty() ? null : out;
	}

	public void assignValues(List<DataValue<?>> values) {
		for (DataValue<?> v : values) set((EntityDataAccessor<Object>) items[v.id()].accessor, v.value());
	}

	public record DataValue<T>(int id, T value) {}

	private static final class DataItem<T> {
		final EntityDataAccessor<T> accessor;
		T value;
		boolean changed;

		DataItem(EntityDataAccessor<T> accessor, T value) {
			this.accessor = accessor;
			this.value = value;
		}

		DataValue<T> pack() { return new DataValue<>(accessor.id(), accessor.serializer().copy(value)); }
	}

	public static class Builder {
		private final Entity entity;
		private final List<DataItem<?>> items = new ArrayList<>();

		public Builder(Entity entity) { this.entity = entity; }

		public <T> Builder define(EntityDataAccessor<T> key, T value) {
			while (items.size() <= key.id()) items.add(null);
			// A second define for the same id replaces the first; Minecraft's builder throws.
			items.set(key.id(), new DataItem<>(key, value));
			return this;
		}

		public SynchedEntityData build() { return new SynchedEntityData(entity, items.toArray(new DataItem<?>[0])); }
	}
}
