// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final S first;

	private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
		List<Map<Property<?>, Comparable<?>>> combos = List.of(Map.of());
		for (Property<?> p : properties)
			combos = combos.stream().flatMap(c -> p.getPossibleValues().stream().map(v -> {
				Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
				m.put(p, v);
				return m;
			})).toList();
		Map<Map<Property<?>, Comparable<?>>, S> all = new HashMap<>();
		for (Map<Property<?>, Comparable<?>> c : combos) {
			S s = factory.create(owner, c);
			s.states = all;
			all.put(c, s);
		}
		first = all.get(combos.get(0));
	}

	public S any() { return first; }

	public interface Factory<O, S> {
		S create(O owner, Map<Property<?>, Comparable<?>> values);
	}

	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final List<Property<?>> properties = new ArrayList<>();

		public Builder(O owner) { this.owner = owner; }

		/**
		 * No checks here; Minecraft throws on duplicate or invalid property names.
		 */
		public Builder<O, S> add(Property<?>... props) {
			properties.addAll(List.of(props));
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
	}
}
