// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

/**
 * Carries no server or time check, unlike NeoForge.
 */
public abstract class ServerTickEvent extends Event {
    public static class Pre extends ServerTickEvent {}

    public static class Post extends ServerTickEvent {}
}
