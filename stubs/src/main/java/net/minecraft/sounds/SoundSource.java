// Stand-in for Minecraft 1.21.1 (not the game's code): the sound categories with their own volume sliders.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER, BLOCKS, NEUTRAL, PLAYERS
}
