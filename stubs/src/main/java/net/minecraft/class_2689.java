// Stand-in for Minecraft's StateManager (class_2689), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S extends class_2688<O, S>> {
    private final O owner;
    private final List<S> states;

    private class_2689(O owner, List<class_2769<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        // Combinations follow the order in which properties were added, so the first state, and
        // the order of the list, depend on that order; the game's StateManager sorts its
        // properties by name first.
        for (class_2769<?> property : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> byEntries = new LinkedHashMap<>();
        for (Map<class_2769<?>, Comparable<?>> combo : combos) {
            byEntries.put(combo, factory.create(owner, combo));
        }
        for (S state : byEntries.values()) {
            state.createWithTable(byEntries);
        }
        this.states = List.copyOf(byEntries.values());
    }

    /** getDefaultState: the first combination */
    public S method_11664() {
        return states.get(0);
    }

    /** getStates */
    public List<S> method_11662() {
        return states;
    }

    /** getOwner */
    public O method_11660() {
        return owner;
    }

    @FunctionalInterface
    public interface Factory<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> entries);
    }

    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /** add */
        public class_2690<O, S> method_11667(class_2769<?>... added) {
            // Only duplicate names are rejected; the game's builder also rejects invalid names and
            // properties with fewer than two values.
            for (class_2769<?> property : added) {
                for (class_2769<?> existing : properties) {
                    if (existing.method_11899().equals(property.method_11899())) {
                        throw new IllegalArgumentException("Duplicate property " + property + " on " + owner);
                    }
                }
                properties.add(property);
            }
            return this;
        }

        /** build */
        public class_2689<O, S> build(Factory<O, S> factory) {
            return new class_2689<>(owner, properties, factory);
        }
    }
}
