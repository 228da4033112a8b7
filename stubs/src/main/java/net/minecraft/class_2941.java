// Stand-in for Minecraft's TrackedDataHandler (class_2941), for running the mod outside the game.
package net.minecraft;

import java.util.function.UnaryOperator;

public interface class_2941<T> {
    /** copy: values are sent to the client as copies */
    T method_12714(T value);

    static <T> class_2941<T> of(UnaryOperator<T> copier) {
        return copier::apply;
    }
}
