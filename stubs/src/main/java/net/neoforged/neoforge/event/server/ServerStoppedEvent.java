// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {}
