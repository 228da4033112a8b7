// Stand-in for Minecraft's CommandSource (class_2172), for running the mod outside the game.
package net.minecraft;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface class_2172 {
    /** hasPermissionLevel */
    boolean method_9259(int level);

    /** suggestMatching */
    static CompletableFuture<Suggestions> method_9253(String[] candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (candidate.toLowerCase(Locale.ROOT).startsWith(remaining)) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }

    /** suggestIdentifiers: matches the full id, or its path alone for either namespace */
    static CompletableFuture<Suggestions> method_9257(Stream<class_2960> ids, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        ids.forEach(id -> {
            if (id.toString().startsWith(remaining) || id.method_12832().startsWith(remaining)) {
                builder.suggest(id.toString());
            }
        });
        return builder.buildFuture();
    }
}
