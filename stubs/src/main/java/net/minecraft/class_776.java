// Stand-in for Minecraft's BlockRenderManager (class_776), for running the mod outside the game.
package net.minecraft;

public class class_776 {
    private final class_773 models;

    public class_776(class_1092 bakedModels) {
        this.models = new class_773(bakedModels);
    }

    /** BlockRenderManager.getModels */
    public class_773 method_3351() {
        return models;
    }
}
