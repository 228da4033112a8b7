// Stand-in for Minecraft's RegistryEntry (class_6880), for running the mod outside the game.
package net.minecraft;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface class_6880<T> {
    /** value */
    T comp_349();

    /** isIn */
    boolean method_40220(class_6862<T> tag);

    /** streamTags */
    Stream<class_6862<T>> method_40228();

    /** getKey */
    Optional<class_5321<T>> method_40230();

    /** matchesKey */
    default boolean method_40225(class_5321<T> key) {
        return method_40230().map(key::equals).orElse(false);
    }

    /** of: a direct entry, outside any registry. */
    static <T> class_6880<T> method_40223(T value) {
        // Builds a keyless reference, not the game's direct entry, so toString reads
        // Reference{null=value}.
        return new class_6883<>(null, null, value);
    }

    class class_6883<T> implements class_6880<T> {
        private final class_2378<T> owner;
        private final class_5321<T> key;
        private T value;
        private Set<class_6862<T>> tags = Collections.emptySet();

        class_6883(class_2378<T> owner, class_5321<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        void setTags(Set<class_6862<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        void setValue(T value) {
            this.value = value;
        }

        /** registryKey */
        public class_5321<T> method_40237() {
            return key;
        }

        @Override
        public T comp_349() {
            // An unset value gives null here, unlike the game's reference, which throws.
            return value;
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public Stream<class_6862<T>> method_40228() {
            return tags.stream();
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.ofNullable(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
