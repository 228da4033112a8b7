// Stand-in for Minecraft's BakedModelManager (class_1092), for running the mod outside the game.
package net.minecraft;

public class class_1092 {
    /** BakedModelManager.getMissingModel */
    public class_1087 method_4744() {
        throw new UnsupportedOperationException("class_1092.method_4744");
    }
}
