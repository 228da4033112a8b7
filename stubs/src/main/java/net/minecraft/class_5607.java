// Stand-in for Minecraft's TexturedModelData (class_5607), for running the mod outside the game.
package net.minecraft;

public class class_5607 {
    /** TexturedModelData.createModel */
    public class_630 method_32109() {
        throw new UnsupportedOperationException("class_5607.method_32109");
    }

    /** TexturedModelData.of */
    public static class_5607 method_32110(class_5609 p0, int p1, int p2) {
        throw new UnsupportedOperationException("class_5607.method_32110");
    }
}
