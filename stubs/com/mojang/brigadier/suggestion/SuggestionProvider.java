// Stand-in for Brigadier (com.mojang:brigadier): completions are a plain list here.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

@FunctionalInterface
public interface SuggestionProvider<S> {
    List<String> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;
}
