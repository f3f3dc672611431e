// Stand-in for Brigadier (com.mojang:brigadier): a small command parser over the registered
// literal and argument nodes. Every argument is a greedy string that takes the rest of the line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = parse(input, source, arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: /" + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Completions for an argument at the end of the input; none elsewhere.
     */
    @SuppressWarnings("unchecked")
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Brigadier takes parse results and returns a future of suggestions; this returns a plain
        // list at once.
        if (parse(input, source, arguments) instanceof RequiredArgumentBuilder<?> argument
                && argument.getSuggestionsProvider() != null) {
            return ((SuggestionProvider<S>) argument.getSuggestionsProvider()).getSuggestions(new CommandContext<>(source, arguments),
                    new SuggestionsBuilder((String) arguments.get(argument.getName())));
        }
        return List.of();
    }

    /**
     * Walks the nodes the input names, skipping those the source may not use. Returns the last
     * node reached, or null when a word matches none.
     */
    private ArgumentBuilder<S, ?> parse(String input, S source, Map<String, Object> arguments) {
        ArgumentBuilder<S, ?> node = null;
        int cursor = 0;
        while (true) {
            if (node != null) {
                if (cursor == input.length()) {
                    return node;
                }
                if (input.charAt(cursor) != ' ') {
                    return null;
                }
                cursor++;
            }
            ArgumentBuilder<S, ?> next = null;
            // Children are tried in registration order, so an argument listed before a literal
            // swallows the word; Brigadier tries a matching literal first.
            for (ArgumentBuilder<S, ?> child : node == null ? roots : node.getArguments()) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    int end = input.indexOf(' ', cursor);
                    end = end < 0 ? input.length() : end;
                    if (input.substring(cursor, end).equals(literal.getLiteral())) {
                        next = child;
                        cursor = end;
                        break;
                    }
                } else if (child instanceof RequiredArgumentBuilder<?> argument) {
                    arguments.put(argument.getName(), input.substring(cursor));
                    next = child;
                    cursor = input.length();
                    break;
                }
            }
            if (next == null) {
                return null;
            }
            node = next;
        }
    }
}
