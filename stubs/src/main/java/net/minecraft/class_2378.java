// Stand-in for Minecraft's Registry (class_2378), for running the mod outside the game.
package net.minecraft;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface class_2378<T> extends Iterable<T> {
    /** getKey: the key of this registry */
    class_5321<? extends class_2378<T>> method_30517();

    /** getId */
    class_2960 method_10221(T value);

    /** get */
    T method_10223(class_2960 id);

    /** get */
    T method_29107(class_5321<T> key);

    /** getEntry */
    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);

    /** getEntry */
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** getEntry: the reference of a registered value */
    class_6880<T> method_47983(T value);

    /** containsId */
    boolean method_10250(class_2960 id);

    /** getIds */
    Set<class_2960> method_10235();

    /** streamTags */
    Stream<class_6862<T>> method_40273();

    /** iterateEntries: the references in a tag */
    Iterable<class_6880<T>> method_40286(class_6862<T> tag);

    /** stream */
    Stream<T> method_10220();

    /** entryOf: throws when the key is absent */
    default class_6880.class_6883<T> method_40290(class_5321<T> key) {
        return method_40264(key).orElseThrow(() -> new IllegalStateException("Missing key in "
                + method_30517() + ": " + key));
    }

    /** register */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(class_5321.method_29179(registry.method_30517(), id), value);
        return value;
    }

    /** registerReference */
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        return ((class_2370<T>) registry).add(class_5321.method_29179(registry.method_30517(), id), value);
    }
}
