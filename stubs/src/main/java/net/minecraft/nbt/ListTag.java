// Stand-in for Minecraft 1.21.1.
package net.minecraft.nbt;

import java.util.ArrayList;

public final class ListTag extends ArrayList<Tag> implements Tag {
}
