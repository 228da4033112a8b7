// Stand-in for Minecraft's ResourceFactory (class_5912), for running the mod outside the game.
package net.minecraft;

public interface class_5912 {
    /** ResourceFactory.getResource */
    default java.util.Optional method_14486(class_2960 p0) {
        throw new UnsupportedOperationException("class_5912.method_14486");
    }
}
