// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    private NeoForge() {}

    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
