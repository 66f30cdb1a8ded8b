// Stand-in for NeoForge 21.1.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    /**
     * Lacks the SERVER type that NeoForge defines.
     */
    public enum Type {
        COMMON,
        CLIENT
    }
}
