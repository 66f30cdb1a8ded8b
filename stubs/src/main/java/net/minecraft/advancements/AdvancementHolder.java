// Stand-in for Minecraft 1.21.1 (not the game's code): an advancement id and its criteria (all needed).
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, List<String> criteria) {}
