// Stand-in for Minecraft's SynchronousResourceReloader (class_4013), for running the mod outside the game.
package net.minecraft;

public interface class_4013 {
    /** SynchronousResourceReloader.reload */
    default void method_14491(class_3300 p0) {
        throw new UnsupportedOperationException("class_4013.method_14491");
    }
}
