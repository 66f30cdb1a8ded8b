// Stand-in for NeoForge 21.1: the kinds of config a mod registers.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    public enum Type {
        COMMON,
        CLIENT
    }
}
