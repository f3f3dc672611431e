// Stand-in for Brigadier (com.mojang:brigadier): an argument node, always a greedy string here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    private final String name;
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(String name) {
        this.name = name;
    }

    /**
     * The type is ignored; Brigadier keeps it and parses the argument with it.
     */
    public static <S> RequiredArgumentBuilder<S> argument(String name, StringArgumentType type) {
        return new RequiredArgumentBuilder<>(name);
    }

    public RequiredArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    public String getName() {
        return name;
    }

    public SuggestionProvider<S> getSuggestionsProvider() {
        return suggestionsProvider;
    }
}
