// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
	public static class RegisterRenderers extends EntityRenderersEvent {
		/**
		 * Puts the provider in a static map; NeoForge hands it to EntityRenderers.
		 */
		public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { EntityRenderer.PROVIDERS.put(type, provider); }
		public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) { BlockEntityRenderer.PROVIDERS.put(type, provider); }
	}
}
