// Stand-in for Minecraft 1.21.1 (not the game's code): an effect kind.
package net.minecraft.world.effect;

public class MobEffect {
}
