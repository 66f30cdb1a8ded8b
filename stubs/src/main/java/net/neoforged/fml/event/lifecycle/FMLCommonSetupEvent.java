// Stand-in for NeoForge 21.1.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Has no enqueueWork, which NeoForge's inherits for main-thread work.
 */
public class FMLCommonSetupEvent extends Event implements IModBusEvent {}
