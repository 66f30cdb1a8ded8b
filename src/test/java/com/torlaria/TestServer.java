package com.torlaria;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/** The one server of a test run, booted the way the start boots it: the mod loads once per JVM. */
final class TestServer {

    private static MinecraftServer server;

    private TestServer() {}

    static synchronized MinecraftServer get() throws Exception {
        if (server == null) {
            System.setProperty("neoforge.enableGameTest", "true");
            server = Main.start();
        }
        return server;
    }
}
