// Stand-in for Minecraft 1.21.1.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds its registries, tags, advancements and block loot straight from the JSON files under the
 * classpath data directories, and runs every level and the in-process client on the calling
 * thread, where the game loads data packs through its resource manager and ticks the server on a
 * thread of its own.
 */
public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");
    /** Vanilla content classes whose static initialisers fill the built-in registries. */
    private static final List<String> VANILLA = List.of("net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.core.component.DataComponents", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType", "net.minecraft.core.particles.ParticleTypes");

    private static final ResourceKey<Biome> PLAINS = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"));

    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new LinkedHashMap<>();
    private final RegistryAccess registryAccess = RegistryAccess.of(registries);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private Map<ResourceLocation, JsonObject> blockLoot;
    private int tickCount;

    /** Fills the built-in registries with the vanilla content (before mods load). */
    public static void bootstrap() throws ClassNotFoundException {
        for (String name : VANILLA) Class.forName(name);
    }

    public MinecraftServer() throws IOException, URISyntaxException {
        ServerLifecycleHooks.setCurrentServer(this);
        loadData();
        Registry<Biome> biomes = registryAccess.registryOrThrow(Registries.BIOME);
        // The overworld is always a flat plains level here, and the putIfAbsent below keeps any
        // data-pack overworld stem from replacing it; the game builds the overworld from its level
        // stem.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, -64, 384, new FlatLevelSource(biomes.getHolderOrThrow(PLAINS)), true));
        registryAccess.registryOrThrow(Registries.LEVEL_STEM).holders().forEach(stem -> {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, stem.key().location());
            DimensionType type = stem.value().type().value();
            levels.putIfAbsent(key, new ServerLevel(this, key, type.minY(), type.height(), stem.value().generator(), type.hasSkyLight()));
        });
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    // Data: registries in dependency order, then the tags of every registry, then advancements and loot tables.

    private void loadData() throws IOException, URISyntaxException {
        loadRegistry(Registries.DAMAGE_TYPE, decoder(DamageType.DIRECT_CODEC));
        loadRegistry(Registries.DIMENSION_TYPE, decoder(DimensionType.DIRECT_CODEC));
        loadRegistry(Registries.BIOME, decoder(Biome.DIRECT_CODEC));
        loadRegistry(Registries.STRUCTURE, decoder(Structure.DIRECT_CODEC));
        loadRegistry(Registries.STRUCTURE_SET, decoder(StructureSet.DIRECT_CODEC));
        Registry<DimensionType> types = registryAccess.registryOrThrow(Registries.DIMENSION_TYPE);
        loadRegistry(Registries.LEVEL_STEM, json -> new LevelStem(types.getHolderOrThrow(
                ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.parse(json.get("type").getAsString()))),
                generator(json.getAsJsonObject("generator"))));
        for (Map.Entry<ResourceKey<? extends Registry<?>>, Codec<?>> e : ModLoader.dataPackRegistries().entrySet())
            loadModRegistry(e.getKey(), e.getValue());
        List<MappedRegistry<?>> all = new ArrayList<>(BuiltInRegistries.ALL.values());
        all.addAll(registries.values());
        for (MappedRegistry<?> registry : all) loadTags(registry);
        for (Map.Entry<ResourceLocation, JsonObject> e : files("advancement").entrySet())
            advancements.add(e.getKey(), List.copyOf(e.getValue().getAsJsonObject("criteria").keySet()));
        blockLoot = files("loot_table/blocks");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadModRegistry(ResourceKey<? extends Registry<?>> key, Codec<?> codec) throws IOException, URISyntaxException {
        loadRegistry((ResourceKey) key, decoder((Codec) codec));
    }

    private static <T> Function<JsonObject, T> decoder(Codec<T> codec) {
        return json -> codec.parse(JsonOps.INSTANCE, json).getOrThrow(IllegalStateException::new);
    }

    /** A level's generator: its "type" names the codec in the chunk generator registry. */
    private static ChunkGenerator generator(JsonObject json) {
        MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.get(ResourceLocation.parse(json.get("type").getAsString()));
        if (codec == null) throw new IllegalStateException("Unknown chunk generator type " + json.get("type"));
        return codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow(IllegalStateException::new);
    }

    private <T> void loadRegistry(ResourceKey<? extends Registry<T>> key, Function<JsonObject, T> decoder) throws IOException, URISyntaxException {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        registries.put(key, registry);
        for (Map.Entry<ResourceLocation, JsonObject> e : files(directory(key)).entrySet())
            registry.register(ResourceKey.create(key, e.getKey()), decoder.apply(e.getValue()));
    }

    /** Binds every tag file of the registry; its values are entry ids or "#tag" references. */
    private <T> void loadTags(MappedRegistry<T> registry) throws IOException, URISyntaxException {
        Map<ResourceLocation, JsonObject> raw = files("tags/" + directory(registry.key()));
        Map<ResourceLocation, Set<T>> resolved = new HashMap<>();
        for (ResourceLocation id : raw.keySet()) registry.bindTag(TagKey.create(registry.key(), id), resolveTag(registry, raw, resolved, id));
    }

    private <T> Set<T> resolveTag(MappedRegistry<T> registry, Map<ResourceLocation, JsonObject> raw, Map<ResourceLocation, Set<T>> resolved,
            ResourceLocation id) {
        Set<T> values = resolved.get(id);
        if (values != null) return values;
        values = new LinkedHashSet<>();
        resolved.put(id, values);
        for (JsonElement entry : raw.get(id).getAsJsonArray("values")) {
            // Only plain string entries are read here; the game also takes entries written as
            // objects with an id and a required flag.
            String ref = entry.getAsString();
            if (ref.startsWith("#")) {
                ResourceLocation tag = ResourceLocation.parse(ref.substring(1));
                // A tag reference with no tag file is skipped here, where the game fails to load
                // the referencing tag unless that reference is marked not required.
                if (raw.containsKey(tag)) values.addAll(resolveTag(registry, raw, resolved, tag));
            } else {
                // Entries naming content the stand-in game does not have are left out.
                T value = registry.get(ResourceLocation.parse(ref));
                if (value != null) values.add(value);
            }
        }
        return values;
    }

    /** data/<ns>/<dir>/: vanilla registries by path, mod registries under their namespace. */
    private static String directory(ResourceKey<?> registryKey) {
        ResourceLocation id = registryKey.location();
        return id.getNamespace().equals("minecraft") ? id.getPath() : id.getNamespace() + "/" + id.getPath();
    }

    /** Every data/<ns>/<dir>/<path>.json in the classpath directories, parsed, by the id <ns>:<path> (the first directory wins). */
    private static Map<ResourceLocation, JsonObject> files(String dir) throws IOException, URISyntaxException {
        Map<ResourceLocation, JsonObject> out = new TreeMap<>();
        for (URL data : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
            try (Stream<Path> namespaces = Files.list(Path.of(data.toURI()))) {
                for (Path namespace : namespaces.toList()) {
                    Path base = namespace.resolve(dir);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> walk = Files.walk(base)) {
                        for (Path file : walk.filter(f -> f.toString().endsWith(".json")).toList()) {
                            String path = base.relativize(file).toString().replace('\\', '/');
                            // The first classpath directory holding an id keeps it, and tag files
                            // with the same id are not merged, where the game lets higher data
                            // packs replace entries and merges tag files unless they set replace.
                            out.putIfAbsent(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(), path.substring(0, path.length() - 5)),
                                    JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
            }
        }
        return out;
    }

    // Server

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public RegistryAccess registryAccess() { return registryAccess; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public JsonObject getBlockLootTable(ResourceLocation block) { return blockLoot.get(block); }

    /** Permission 4 at the overworld spawn (0, surface, 0), with no entity. */
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = overworld();
        return new CommandSourceStack(this, overworld, new Vec3(0.5, overworld.getHeight(Heightmap.Types.WORLD_SURFACE, 0, 0), 0.5), 4, null);
    }

    /** Output addressed to the server itself (console). */
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    /** One server tick: payloads from the client, then every level, with NeoForge's tick events. */
    public void tickServer(BooleanSupplier hasTime) {
        NetworkRegistry.flushToServer();
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre());
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick(hasTime);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    /** One tick of the whole game: the server, then the in-process client if one runs (drawing a frame each second). */
    public void runTick() {
        tickServer(() -> true);
        Minecraft client = Minecraft.getInstance();
        if (client != null) {
            NetworkRegistry.flushToClient();
            client.tick();
            if (tickCount % 20 == 0) client.renderFrame();
        }
    }

    /**
     * Only empties the player list and posts ServerStoppedEvent; the game also saves the levels
     * and posts ServerStoppingEvent before it.
     */
    public void stopServer() {
        playerList.removeAll();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
