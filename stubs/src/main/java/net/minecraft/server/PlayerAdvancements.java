// Stand-in for Minecraft 1.21.1.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
	private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

	public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
		return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress(advancement.criteria()));
	}

	/**
	 * Only records the criterion; the game's award also hands out the rewards and announces the
	 * advancement once it is complete.
	 */
	public boolean award(AdvancementHolder advancement, String criterion) { return getOrStartProgress(advancement).grantProgress(criterion); }
}
