// Stand-in for Minecraft 1.21.1.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

/**
 * Tests run at fixed surface spots with no structure template placed and no rotation or repeats;
 * Minecraft's runner builds each test's structure and can rotate and repeat tests.
 */
public final class GameTestRunner {
    /** Tests stand this far apart along x, so no two share chunks, storms or fissures. */
    private static final int SPACING = 2048;

    private GameTestRunner() {}

    /** Runs every enabled game test; prints each result and the summary line. Returns the number of failures. */
    public static int runAll(MinecraftServer server) {
        Map<String, List<Method>> batches = new TreeMap<>();
        for (Method test : collect()) batches.computeIfAbsent(test.getAnnotation(GameTest.class).batch(), b -> new ArrayList<>()).add(test);
        int passed = 0, failed = 0, index = 0;
        for (List<Method> batch : batches.values()) {
            List<GameTestHelper> running = new ArrayList<>();
            for (Method test : batch) running.add(start(server, test, ++index));
            while (running.stream().anyMatch(h -> !h.isDone())) {
                try {
                    server.runTick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    running.forEach(h -> h.finish("server tick failed: " + e));
                }
                running.forEach(GameTestHelper::tick);
            }
            for (GameTestHelper helper : running) {
                if (helper.failure() == null) passed++;
                else failed++;
                System.out.println((helper.failure() == null ? "PASS " : "FAIL ") + helper.name
                        + (helper.failure() == null ? "" : " : " + helper.failure()));
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed;
    }

    /** Places the test's (empty, 3x2x3) area on the surface and runs the test method there. */
    private static GameTestHelper start(MinecraftServer server, Method test, int index) {
        GameTest info = test.getAnnotation(GameTest.class);
        String namespace = info.templateNamespace().isEmpty() ? "minecraft" : info.templateNamespace();
        String name = namespace + ":" + test.getDeclaringClass().getSimpleName().toLowerCase(Locale.ROOT) + "." + test.getName().toLowerCase(Locale.ROOT);
        ServerLevel level = server.overworld();
        int x = index * SPACING;
        GameTestHelper helper = new GameTestHelper(name, level, new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, 0), 0),
                info.timeoutTicks());
        helper.run(() -> {
            try {
                test.invoke(null, helper);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return helper;
    }

    /** The @GameTest methods of the classes registered through RegisterGameTestsEvent, in enabled namespaces. */
    private static List<Method> collect() {
        List<Method> tests = new ArrayList<>();
        // NeoForge posts the registration event only when game tests are enabled.
        if (!Boolean.getBoolean("neoforge.enableGameTest")) return tests;
        String enabled = System.getProperty("neoforge.enabledGameTestNamespaces", "");
        for (Class<?> testClass : ModLoader.postEvent(new RegisterGameTestsEvent()).classes()) {
            Method[] methods = testClass.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                GameTest info = method.getAnnotation(GameTest.class);
                if (info != null && (enabled.isEmpty() || Arrays.asList(enabled.split(",")).contains(info.templateNamespace())))
                    tests.add(method);
            }
        }
        return tests;
    }
}
