// Stand-in for Minecraft 1.21.1.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Locale;
import java.util.stream.StreamSupport;

public interface SharedSuggestionProvider {
    /** Keeps the names that start with what was typed, ignoring case. */
    static List<String> suggest(Iterable<String> names, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        return StreamSupport.stream(names.spliterator(), false)
                .filter(name -> name.toLowerCase(Locale.ROOT).startsWith(typed)).toList();
    }
}
