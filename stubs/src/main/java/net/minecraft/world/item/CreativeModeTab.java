// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.function.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	public static Builder builder() { return new Builder(); }

	public static class Builder {
		/**
		 * Title, icon and generator are ignored here; Minecraft stores them.
		 */
		public Builder title(Component title) { return this; }
		public Builder icon(Supplier<ItemStack> icon) { return this; }
		public Builder displayItems(BiConsumer<Object, Consumer<ItemLike>> generator) { return this; }
		public CreativeModeTab build() { return new CreativeModeTab(); }
	}
}
