// Stand-in for Minecraft 1.21.1.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds criterion names directly, where the real record holds an Advancement.
 */
public record AdvancementHolder(ResourceLocation id, List<String> criteria) {}
