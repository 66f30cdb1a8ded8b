// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
	/**
	 * Carries no player or connection, unlike NeoForge's LoggingOut.
	 */
	public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
