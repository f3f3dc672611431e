// Stand-in for Brigadier (com.mojang:brigadier): holds what was typed of the argument.
package com.mojang.brigadier.suggestion;

public class SuggestionsBuilder {
    private final String remaining;

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public String getRemaining() {
        return remaining;
    }
}
