/*
 * Mod entry point: when the mod loads, the constructor attaches each deferred registry to the mod
 * event bus, subscribes the datapack-registry, network and game-test hooks, and registers the
 * common config spec. The static id helper builds ids in this mod's namespace.
 */
package com.torlaria;

import com.torlaria.item.FrontArmorMaterials;
import com.torlaria.network.FrontNetwork;
import com.torlaria.registry.FrontAttachments;
import com.torlaria.registry.FrontBlockEntities;
import com.torlaria.registry.FrontBlocks;
import com.torlaria.registry.FrontCreativeTabs;
import com.torlaria.registry.FrontDataComponents;
import com.torlaria.registry.FrontDimensions;
import com.torlaria.registry.FrontEntities;
import com.torlaria.registry.FrontItems;
import com.torlaria.registry.FrontMenus;
import com.torlaria.registry.FrontParticles;
import com.torlaria.registry.FrontRegistries;
import com.torlaria.registry.FrontSounds;
import com.torlaria.registry.FrontStructures;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Front.MODID)
public final class Front {

  public static final String MODID = "torlaria";
  /**
   * Shared logger; the benchmark test reports its storm distances through it.
   */
  public static final Logger LOGGER = LoggerFactory.getLogger("Front");

  public Front(IEventBus modBus, ModContainer container) {
    // Each deferred register must be attached here, during construction, so its entries are added
    // when registry events fire; one left out stays unregistered.
    FrontBlocks.BLOCKS.register(modBus);
    FrontArmorMaterials.MATERIALS.register(modBus);
    FrontItems.ITEMS.register(modBus);
    FrontBlockEntities.BLOCK_ENTITIES.register(modBus);
    FrontEntities.ENTITIES.register(modBus);
    FrontCreativeTabs.TABS.register(modBus);
    FrontSounds.SOUNDS.register(modBus);
    FrontParticles.PARTICLES.register(modBus);
    FrontAttachments.ATTACHMENTS.register(modBus);
    FrontDataComponents.COMPONENTS.register(modBus);
    FrontMenus.MENUS.register(modBus);
    FrontDimensions.CHUNK_GENERATORS.register(modBus);
    FrontStructures.STRUCTURE_TYPES.register(modBus);
    FrontStructures.STRUCTURE_PIECES.register(modBus);
    // Only method references are stored now; each runs later when its mod-bus event fires.
    modBus.addListener(FrontRegistries::onNewDatapackRegistries);
    modBus.addListener(FrontNetwork::register);
    modBus.addListener(FrontGameTests::registerTests);
    container.registerConfig(ModConfig.Type.COMMON, FrontConfig.COMMON_SPEC);
  }

  /**
   * Builds an id in this mod's namespace, e.g. id("storm") gives torlaria:storm.
   */
  public static ResourceLocation id(String path) {
    // An invalid path, such as one with upper-case letters, makes fromNamespaceAndPath throw.
    return ResourceLocation.fromNamespaceAndPath(MODID, path);
  }
}
