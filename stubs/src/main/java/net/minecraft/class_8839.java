// Stand-in for Minecraft's AbstractServerCommandSource (class_8839), for running the mod outside the game.
package net.minecraft;

public interface class_8839<S> {
    /** AbstractServerCommandSource.hasPermissionLevel */
    default boolean method_9259(int p0) {
        throw new UnsupportedOperationException("class_8839.method_9259");
    }
}
