package com.torlaria.world;

import com.torlaria.util.NbtCompat;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved state of the global apocalypse: whether it is on, when it started and
 * when it ends.
 */
public final class ApocalypseData extends SavedData {
	/** Sentinel for {@link #until} meaning it never ends. */
	public static final long PERMANENT = -1L;

	/**
	 * There is no data-fix type, so saved tags are read exactly as written.
	 */
	public static final SavedData.Factory<ApocalypseData> TYPE =
			new SavedData.Factory<>(ApocalypseData::new, (tag, registries) -> load(tag), null);

	public static final String ID = "torlaria_apocalypse";

	private boolean global;
	private long until;
	private long start;

	public boolean global() { return this.global; }
	public long until() { return this.until; }
	public long start() { return this.start; }

	/** Whether the active apocalypse never ends. */
	public boolean permanent() { return this.global && this.until == PERMANENT; }

	/** Whether the apocalypse is active at the given game time. */
	public void set(long start, long until) {
		// Setting a time window always switches the state on. Pass PERMANENT as until for no end.
		this.global = true;
		this.start = start;
		this.until = until;
		this.setDirty();
	}

	/**
	 * The end is exclusive: with until 1000 it is active at 999 but not at 1000. PERMANENT never
	 * expires.
	 */
	public boolean activeAt(long now) {
		return this.global && (this.until == PERMANENT || now < this.until);
	}

	/** Clears the state. */
	public void reset() {
		this.global = false;
		// This uses 0 rather than PERMANENT, although permanent() also needs global to be true.
		this.until = 0L;
		this.start = 0L;
		this.setDirty();
	}

	@Override
	public CompoundTag save(CompoundTag out, HolderLookup.Provider registries) {
		// The fields are merged into the given tag rather than replacing it.
		out.merge(this.save());
		return out;
	}

	private CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.putBoolean("global", this.global);
		tag.putLong("until", this.until);
		tag.putLong("start", this.start);
		return tag;
	}

	private static ApocalypseData load(CompoundTag tag) {
		ApocalypseData data = new ApocalypseData();
		// Missing keys fall back to an inactive state.
		data.global = NbtCompat.getBoolean(tag, "global", false);
		data.until = NbtCompat.getLong(tag, "until", 0L);
		data.start = NbtCompat.getLong(tag, "start", 0L);
		return data;
	}
}
