// Stand-in for NeoForge 21.1.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Concrete here and built by ModLoader, while NeoForge's ModContainer is abstract.
 */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    final Map<ModConfigSpec, ModConfig.Type> configs = new LinkedHashMap<>();
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(spec, type);
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }
}
