// Stand-in for Brigadier's Suggestions, for running the mod outside the game.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/** A sorted, de-duplicated list of completions over one range of the line. */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = suggestions;
    }

    public StringRange getRange() {
        return range;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public boolean isEmpty() {
        return suggestions.isEmpty();
    }

    /** An already completed future of no suggestions. */
    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** All suggestions of {@code inputs} together, widened to one common range of {@code command}. */
    public static Suggestions merge(String command, Collection<Suggestions> inputs) {
        if (inputs.isEmpty()) {
            return EMPTY;
        }
        if (inputs.size() == 1) {
            return inputs.iterator().next();
        }
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions input : inputs) {
            all.addAll(input.getList());
        }
        return create(command, all);
    }

    /** Widens the suggestions to their common range, drops duplicates and sorts them ignoring case. */
    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) {
            return EMPTY;
        }
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion suggestion : suggestions) {
            start = Math.min(start, suggestion.getRange().getStart());
            end = Math.max(end, suggestion.getRange().getEnd());
        }
        StringRange range = StringRange.between(start, end);
        Set<Suggestion> unique = new LinkedHashSet<>();
        for (Suggestion suggestion : suggestions) {
            unique.add(suggestion.expand(command, range));
        }
        List<Suggestion> sorted = new ArrayList<>(unique);
        sorted.sort(null);
        return new Suggestions(range, sorted);
    }

    @Override
    public String toString() {
        return "Suggestions{range=" + range + ", suggestions=" + suggestions + "}";
    }
}
