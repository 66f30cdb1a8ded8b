// Stand-in for Mojang's Brigadier (not its code): what a running command is given.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) { this.source = source; }

    public S getSource() { return source; }
}
