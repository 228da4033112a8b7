// Stand-in for Minecraft's RegistryEntryList (class_6885), for running the mod outside the game.
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

public interface class_6885<T> {
    /** stream */
    Stream<class_6880<T>> method_40239();

    /** A fixed list of entries. */
    static <T> class_6885<T> standIn(List<? extends class_6880<T>> entries) {
        List<class_6880<T>> copy = List.copyOf(entries);
        return copy::stream;
    }
}
