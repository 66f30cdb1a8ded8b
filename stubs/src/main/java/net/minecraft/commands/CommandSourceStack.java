// Stand-in for Minecraft 1.21.1.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final int permissionLevel;
    @Nullable
    private final Entity entity;

    /**
     * The position is dropped here, while Minecraft keeps it on the source.
     */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, int permissionLevel,
                              @Nullable Entity entity) {
        this.server = server;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
    }

    public ServerLevel getLevel() { return level; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * The allowLogging flag is ignored here, while in Minecraft it also broadcasts the message to
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { sendSystemMessage(message.get()); }

    public void sendFailure(Component message) {
        sendSystemMessage(Component.literal("").append(message).withStyle(ChatFormatting.RED));
    }

    private void sendSystemMessage(Component message) {
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(message);
        else server.sendSystemMessage(message);
    }
}
