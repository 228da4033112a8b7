// Stand-in for Brigadier's ArgumentType, for running the mod outside the game.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Reads one argument's value from the line at the reader's cursor. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    /** Parses knowing the command source; by default the same as {@link #parse(StringReader)}. */
    default <S> T parse(StringReader reader, S source) throws CommandSyntaxException {
        return parse(reader);
    }

    default <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return Suggestions.empty();
    }

    default Collection<String> getExamples() {
        return List.of();
    }
}
