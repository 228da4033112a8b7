// Stand-in for Minecraft's TickableSoundInstance (class_1117), for running the mod outside the game.
package net.minecraft;

public interface class_1117 extends class_1113 {
    /** TickableSoundInstance.isDone */
    default boolean method_4793() {
        throw new UnsupportedOperationException("class_1117.method_4793");
    }

    /** TickableSoundInstance.tick */
    default void method_16896() {
        throw new UnsupportedOperationException("class_1117.method_16896");
    }
}
