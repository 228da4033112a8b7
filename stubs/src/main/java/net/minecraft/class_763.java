// Stand-in for Minecraft's ItemModels (class_763), for running the mod outside the game.
package net.minecraft;

public class class_763 {
    /** ItemModels.getModel */
    public class_1087 method_3304(class_1792 p0) {
        throw new UnsupportedOperationException("class_763.method_3304");
    }
}
