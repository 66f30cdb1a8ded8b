// Stand-in for NeoForge 21.1.
package net.neoforged.fml;

import com.mojang.serialization.Codec;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Finds mods by scanning classpath directories for neoforge.mods.toml files and annotated classes,
 * with the TOML read line by line through a regex. NeoForge's ModLoader works instead from FML's
 * mod discovery and a full TOML parser.
 */
public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    /** Packages of the game itself, never scanned for mod classes. */
    private static final List<String> GAME_PACKAGES = List.of("net/minecraft/", "net/neoforged/", "com/mojang/");
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final Map<ResourceKey<? extends Registry<?>>, Codec<?>> DATA_PACK_REGISTRIES = new LinkedHashMap<>();

    private ModLoader() {}

    /** Loads the mods of every META-INF/neoforge.mods.toml in a classpath directory, for the given side. */
    public static void loadMods(Dist dist) throws IOException, URISyntaxException {
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            // The modId of each [[mods]] table (dependency tables name other mods).
            List<String> ids = new ArrayList<>();
            boolean inMods = false;
            for (String line : Files.readAllLines(Path.of(toml.toURI()))) {
                if (line.trim().startsWith("[")) inMods = line.trim().equals("[[mods]]");
                Matcher m = MOD_ID.matcher(line);
                if (inMods && m.find()) ids.add(m.group(1));
            }
            for (String id : ids) MODS.put(id, new ModContainer(id, BusBuilder.builder().build()));
            for (Class<?> c : classes(root)) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && ids.contains(mod.value()) && Arrays.asList(mod.dist()).contains(dist)) modClasses.add(c);
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || ids.contains(sub.modid())) && Arrays.asList(sub.value()).contains(dist))
                    subscribers.add(c);
            }
        }
        // Entry points for both sides are constructed before side-specific ones, as FML does.
        modClasses.sort(Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length));
        for (Class<?> c : modClasses) {
            ModContainer container = MODS.get(c.getAnnotation(Mod.class).value());
            try {
                // Only an (IEventBus, ModContainer) constructor is found in this stub, while FML
                // also accepts other combinations of its injectable arguments, including none.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Failed to construct mod " + c.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Class<?> c : subscribers) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // An empty modid takes the first loaded mod in this stub, while FML infers the mod
            // from the file that holds the class.
            String modId = sub.modid().isEmpty() ? MODS.keySet().iterator().next() : sub.modid();
            (sub.bus() == EventBusSubscriber.Bus.MOD ? MODS.get(modId).getEventBus() : NeoForge.EVENT_BUS).register(c);
        }
        for (ModContainer container : MODS.values())
            for (Map.Entry<ModConfigSpec, ModConfig.Type> e : container.configs.entrySet())
                e.getKey().load(Path.of("config", container.getModId() + "-" + e.getValue().name().toLowerCase(Locale.ROOT) + ".toml"));

        // NeoForge's own registries join the list when their class initialises.
        NeoForgeRegistries.ATTACHMENT_TYPES.key();
        // Registries fill in the order of BuiltInRegistries (components before blocks, blocks before items...).
        for (Map.Entry<ResourceKey<?>, MappedRegistry<?>> e : BuiltInRegistries.ALL.entrySet())
            postEvent(new RegisterEvent(e.getKey(), e.getValue()));
        DATA_PACK_REGISTRIES.putAll(postEvent(new DataPackRegistryEvent.NewRegistry()).codecs());
        postEvent(new RegisterPayloadHandlersEvent());
        // Posted on the calling thread to each bus in turn, while FML dispatches common setup to
        // mods in parallel.
        postEvent(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            postEvent(new FMLClientSetupEvent());
            postEvent(new EntityRenderersEvent.RegisterRenderers());
            postEvent(new RegisterParticleProvidersEvent());
            postEvent(new RegisterMenuScreensEvent());
            postEvent(new RegisterDimensionSpecialEffectsEvent());
        }
    }

    /** Posts a mod-bus event to every mod's bus. */
    public static <T extends Event & IModBusEvent> T postEvent(T event) {
        // Returns the event in this stub, while FML's postEvent returns nothing and leaves that to
        // postEventWithReturn.
        for (ModContainer container : MODS.values()) container.getEventBus().post(event);
        return event;
    }

    /** The data-pack registries mods declared, with their element codecs. */
    public static Map<ResourceKey<? extends Registry<?>>, Codec<?>> dataPackRegistries() {
        return DATA_PACK_REGISTRIES;
    }

    /** The classes under a classpath directory, outside the game's own packages (not initialised). */
    private static List<Class<?>> classes(Path root) throws IOException {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (String f : walk.map(p -> root.relativize(p).toString().replace('\\', '/')).toList()) {
                if (!f.endsWith(".class") || f.contains("-") || GAME_PACKAGES.stream().anyMatch(f::startsWith)) continue;
                try {
                    out.add(Class.forName(f.substring(0, f.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // Not loadable on this side: skipped, as FML would not see it either.
                }
            }
        }
        return out;
    }
}
