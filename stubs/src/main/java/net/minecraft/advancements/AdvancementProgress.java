// Stand-in for Minecraft 1.21.1.
package net.minecraft.advancements;

import java.util.*;

public class AdvancementProgress {
	private final List<String> remaining;

	public AdvancementProgress(List<String> criteria) { remaining = new ArrayList<>(criteria); }

	/**
	 * Done only when every criterion is granted, while real progress checks requirement groups.
	 */
	public boolean isDone() { return remaining.isEmpty(); }
	public boolean grantProgress(String criterion) { return remaining.remove(criterion); }
	public Iterable<String> getRemainingCriteria() { return List.copyOf(remaining); }
}
