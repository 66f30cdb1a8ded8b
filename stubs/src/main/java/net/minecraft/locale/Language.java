// Stand-in for Minecraft 1.21.1 (not the game's code): the en_us translations, read from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Language {
    private static Language instance;

    private final Map<String, String> storage = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                instance.loadAll();
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the language files", e);
            }
        }
        return instance;
    }

    private void loadAll() throws Exception {
        for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
            if (root.openConnection() instanceof JarURLConnection connection) {
                JarFile jar = connection.getJarFile();
                for (JarEntry entry : Collections.list(jar.entries()))
                    if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) load(jar.getInputStream(entry));
            } else {
                try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                    for (Path ns : (Iterable<Path>) namespaces::iterator)
                        if (Files.isRegularFile(ns.resolve("lang/en_us.json"))) load(Files.newInputStream(ns.resolve("lang/en_us.json")));
                }
            }
        }
    }

    private void load(InputStream in) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().asMap().forEach((k, v) -> storage.put(k, v.getAsString()));
        }
    }

    public String getOrDefault(String key) { return storage.getOrDefault(key, key); }
}
