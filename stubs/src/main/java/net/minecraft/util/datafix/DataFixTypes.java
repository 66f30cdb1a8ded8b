// Stand-in for Minecraft 1.21.1 (not the game's code): the kinds of saved data the game upgrades; no upgrades happen here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
