// Stand-in for Minecraft's PlayerAssociatedNetworkHandler (class_5629), for running the mod outside the game.
package net.minecraft;

public interface class_5629 {
    /** PlayerAssociatedNetworkHandler.sendPacket */
    default void method_14364(class_2596 p0) {
        throw new UnsupportedOperationException("class_5629.method_14364");
    }
}
