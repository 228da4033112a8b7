// Stand-in for Minecraft's Drawable (class_4068), for running the mod outside the game.
package net.minecraft;

public interface class_4068 {
    /** Drawable.render */
    default void method_25394(class_332 p0, int p1, int p2, float p3) {
        throw new UnsupportedOperationException("class_4068.method_25394");
    }
}
