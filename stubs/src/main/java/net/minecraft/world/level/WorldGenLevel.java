// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
	ServerLevel getLevel();
}
