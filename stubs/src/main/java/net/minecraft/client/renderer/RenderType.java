// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
	public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
	public static RenderType entityTranslucentEmissive(ResourceLocation texture) { return new RenderType("entity_translucent_emissive", texture); }
	/**
	 * The outline flag is ignored here, unlike Minecraft, where it sets whether the type affects
	 * outlines.
	 */
	public static RenderType entityTranslucentEmissive(ResourceLocation texture, boolean outline) { return entityTranslucentEmissive(texture); }
	public static RenderType lightning() { return new RenderType("lightning", null); }
}
