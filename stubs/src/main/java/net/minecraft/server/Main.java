// Stand-in for Minecraft 1.21.1.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        boolean console = args.length > 0 && args[0].equals("console");
        // The event bus logs through log4j-api; without a log4j backend use its simple logger quietly.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        if (!console && System.getProperty("neoforge.enableGameTest") == null) System.setProperty("neoforge.enableGameTest", "true");
        MinecraftServer server = start();
        int failures = console ? console(server) : GameTestRunner.runAll(server);
        server.stopServer();
        System.exit(failures > 0 ? 1 : 0);
    }

    /** Boots the game, loads the mods with the client, and starts the server with the client's player logged in. */
    public static MinecraftServer start() throws Exception {
        MinecraftServer.bootstrap();
        ModLoader.loadMods(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        // The in-process client connects as this player and has every registered channel.
        player.connection.channels.addAll(NetworkRegistry.channels());
        server.getPlayerList().placeNewPlayer(player);
        Minecraft.start(server, player);
        return server;
    }

    /** Ticks at 20 per second and runs each line typed as a command, until "stop" or the end of input. */
    private static int console(MinecraftServer server) throws InterruptedException {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (java.io.IOException ignored) {
            }
            lines.add("stop");
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.nanoTime();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("stop")) return 0;
                if (!line.isEmpty()) server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
            server.runTick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }
}
