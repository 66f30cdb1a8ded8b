// Stand-in for Minecraft 1.21.1.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            // Only the exception text is sent here, while Minecraft adds a line showing the
            // command context with a marker at the error.
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", line, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }
}
