// Stand-in for Minecraft 1.21.1.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
	/**
	 * Keeps just each advancement's id and criterion names, with no parent, display or rewards as
	 * the game's advancements have.
	 */
	private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

	public void add(ResourceLocation id, List<String> criteria) { advancements.put(id, new AdvancementHolder(id, List.copyOf(criteria))); }
	public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
