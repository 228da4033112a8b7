// Stand-in for Minecraft's ItemRenderer (class_918), for running the mod outside the game.
package net.minecraft;

public class class_918 {
    /** ItemRenderer.getModels */
    public class_763 method_4012() {
        throw new UnsupportedOperationException("class_918.method_4012");
    }

    /** ItemRenderer.getArmorGlintConsumer */
    public static class_4588 method_27952(class_4597 p0, class_1921 p1, boolean p2) {
        throw new UnsupportedOperationException("class_918.method_27952");
    }
}
