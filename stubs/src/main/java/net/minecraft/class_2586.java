// Stand-in for Minecraft's BlockEntity (class_2586), for running the mod outside the game.
package net.minecraft;

public abstract class class_2586 {
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    protected class_1937 field_11863;

    protected class_2586(class_2338 pos, class_2680 state) {
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    /** getPos */
    public class_2338 method_11016() {
        return field_11867;
    }

    /** getCachedState */
    public class_2680 method_11010() {
        return cachedState;
    }

    /** setCachedState */
    public void method_31664(class_2680 state) {
        this.cachedState = state;
    }

    /** getWorld */
    public class_1937 method_10997() {
        return field_11863;
    }

    /** setWorld */
    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }
}
