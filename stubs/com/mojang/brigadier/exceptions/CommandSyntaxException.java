// Stand-in for Brigadier (com.mojang:brigadier).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier builds this from a type and Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
