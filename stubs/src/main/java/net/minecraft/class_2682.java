// Stand-in for Minecraft's EmptyBlockView (class_2682), for running the mod outside the game.
package net.minecraft;

public enum class_2682 implements class_1922 {
    /** INSTANCE */
    field_12294;

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return class_2246.field_10124.method_9564();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return null;
    }

    @Override
    public int method_31607() {
        return 0;
    }

    @Override
    public int method_31605() {
        return 0;
    }
}
