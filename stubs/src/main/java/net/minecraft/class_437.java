// Stand-in for Minecraft's Screen (class_437), for running the mod outside the game.
package net.minecraft;

public abstract class class_437 {
    /** Screen.shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** Screen.hasShiftDown: no keyboard here, the sneak key (shift by default) stands for it */
    public static boolean method_25442() {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1690.field_1832.method_1434();
    }

    /** Screen.renderBackground (used only by client/demo, not in the build yet) */
    public void method_25420(class_332 p0, int p1, int p2, float p3) {
        throw new UnsupportedOperationException("class_437.method_25420");
    }
}
