// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
	private final List<T> values;

	public EnumProperty(String name, List<T> values) {
		super(name);
		this.values = values;
	}

	@Override public List<T> getPossibleValues() { return values; }
}
