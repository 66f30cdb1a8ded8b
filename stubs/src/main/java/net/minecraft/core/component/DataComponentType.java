// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
	private DataComponentType() {}

	public static <T> Builder<T> builder() { return new Builder<>(); }

	public static class Builder<T> {
		public Builder<T> persistent(Codec<T> codec) { return this; }
		public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { return this; }
		/**
		 * The codecs are dropped here, while Minecraft's built type keeps them for saving and
		 * syncing.
		 */
		public DataComponentType<T> build() { return new DataComponentType<>(); }
	}
}
