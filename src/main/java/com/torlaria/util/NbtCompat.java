package com.torlaria.util;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * Tag getters that fall back to a default when the key is absent or of the wrong type, plus
 * codec-backed store and read, in the shape of the newer CompoundTag API.
 */
public final class NbtCompat {
	private NbtCompat() {
	}

	public static int getInt(CompoundTag tag, String key, int fallback) {
		return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getInt(key) : fallback;
	}

	public static long getLong(CompoundTag tag, String key, long fallback) {
		return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getLong(key) : fallback;
	}

	public static float getFloat(CompoundTag tag, String key, float fallback) {
		return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getFloat(key) : fallback;
	}

	public static boolean getBoolean(CompoundTag tag, String key, boolean fallback) {
		return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getBoolean(key) : fallback;
	}

	/** The list under {@code key} with elements of any type, or an empty list. */
	public static Iterable<Tag> list(CompoundTag tag, String key) {
		return tag.get(key) instanceof ListTag list ? list : new ListTag();
	}

	/** Nothing is written when the value does not encode. */
	public static <T> void store(CompoundTag tag, String key, Codec<T> codec, T value) {
		codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(t -> tag.put(key, t));
	}

	/** Empty when the key is absent or the stored value does not decode. */
	public static <T> Optional<T> read(CompoundTag tag, String key, Codec<T> codec) {
		Tag stored = tag.get(key);
		return stored == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, stored).result();
	}
}
