// Stand-in for Minecraft's EntityModelLoader (class_5599), for running the mod outside the game.
package net.minecraft;

public class class_5599 {
    /** EntityModelLoader.getModelPart */
    public class_630 method_32072(class_5601 p0) {
        throw new UnsupportedOperationException("class_5599.method_32072");
    }
}
