// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;

public abstract class EntityRenderer<T extends Entity> {
	public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
	protected float shadowRadius;

	protected EntityRenderer(EntityRendererProvider.Context context) {}
	public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) { return frustum.isVisible(entity.getBoundingBox()); }

	/**
	 * This draws nothing, while Minecraft's default renders the name tag when it is shown.
	 */
	public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {}
	public abstract ResourceLocation getTextureLocation(T entity);
}
