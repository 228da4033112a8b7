// Stand-in for Minecraft's KeyBinding (class_304), for running the mod outside the game.
package net.minecraft;

public class class_304 implements Comparable<class_304> {
    /** KeyBinding.setKeyPressed */
    public static void method_1416(class_3675.class_306 p0, boolean p1) {
        throw new UnsupportedOperationException("class_304.method_1416");
    }

    /** KeyBinding.onKeyPressed */
    public static void method_1420(class_3675.class_306 p0) {
        throw new UnsupportedOperationException("class_304.method_1420");
    }

    /** KeyBinding.isPressed */
    public boolean method_1434() {
        throw new UnsupportedOperationException("class_304.method_1434");
    }

    /** KeyBinding.setPressed */
    public void method_23481(boolean p0) {
        throw new UnsupportedOperationException("class_304.method_23481");
    }
    @Override
    public int compareTo(class_304 other) {
        return 0;
    }
}
