// Stand-in for Mojang's Brigadier (not its code): a command line that could not be parsed or run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
