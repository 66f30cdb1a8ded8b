// Stand-in for Mojang's Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> commands = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { commands.add(command); }

    /**
     * Matches literal words only and runs the first match; Brigadier also parses arguments.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        for (LiteralArgumentBuilder<S> command : commands) {
            Command<S> found = command.find(words, 0, source);
            if (found != null) return found.run(new CommandContext<>(source));
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
