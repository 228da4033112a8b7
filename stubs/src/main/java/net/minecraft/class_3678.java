// Stand-in for Minecraft's WindowEventHandler (class_3678), for running the mod outside the game.
package net.minecraft;

public interface class_3678 {
    /** WindowEventHandler.onResolutionChanged */
    default void method_15993() {
        // Throws unless overridden, while in the game this method is abstract and every
        // implementer defines it.
        throw new UnsupportedOperationException("class_3678.method_15993");
    }
}
