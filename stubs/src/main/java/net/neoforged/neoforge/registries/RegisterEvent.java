// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<?> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<?> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /** The registry being filled, if it is the one named by {@code key}, else null. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return key == registryKey ? (Registry<T>) registry : null;
    }
}
