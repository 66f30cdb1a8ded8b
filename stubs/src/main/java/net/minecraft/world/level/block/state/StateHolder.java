// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	Map<Map<Property<?>, Comparable<?>>, S> states;

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T getValue(Property<T> property) {
		T v = (T) values.get(property);
		if (v == null) throw new IllegalArgumentException(property + " not in " + owner);
		return v;
	}

	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
		Map<Property<?>, Comparable<?>> key = new HashMap<>(values);
		key.put(property, value);
		S s = states.get(key);
		if (s == null) throw new IllegalArgumentException(property + "=" + value + " not in " + owner);
		return s;
	}
}
