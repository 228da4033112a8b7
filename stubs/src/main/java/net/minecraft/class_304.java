// Stand-in for Minecraft's KeyBinding (class_304), for running the mod outside the game: a pressed state.
package net.minecraft;

public class class_304 implements Comparable<class_304> {
    private final String translationKey;
    private boolean pressed;

    public class_304(String translationKey) {
        this.translationKey = translationKey;
    }

    /** KeyBinding.setKeyPressed (no keyboard here: nothing is bound to a raw key) */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
    }

    /** KeyBinding.onKeyPressed */
    public static void method_1420(class_3675.class_306 key) {
    }

    /** KeyBinding.isPressed */
    public boolean method_1434() {
        return pressed;
    }

    /** KeyBinding.setPressed */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public int compareTo(class_304 other) {
        return translationKey.compareTo(other.translationKey);
    }
}
