// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.network;

import java.util.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public class ServerGamePacketListenerImpl {
	/**
	 * No channel negotiation fills this here; callers add the channel ids directly.
	 */
	public final Set<ResourceLocation> channels = new HashSet<>();
	public int aboveGroundTickCount;

	public boolean hasChannel(CustomPacketPayload.Type<?> type) { return channels.contains(type.id()); }
}
