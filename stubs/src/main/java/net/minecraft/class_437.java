// Stand-in for Minecraft's Screen (class_437), for running the mod outside the game.
package net.minecraft;

public abstract class class_437 {
    /** Screen.renderBackground */
    public void method_25420(class_332 p0, int p1, int p2, float p3) {
        throw new UnsupportedOperationException("class_437.method_25420");
    }

    /** Screen.shouldPause */
    public boolean method_25421() {
        throw new UnsupportedOperationException("class_437.method_25421");
    }

    /** Screen.hasShiftDown */
    public boolean method_25442() {
        throw new UnsupportedOperationException("class_437.method_25442");
    }
}
