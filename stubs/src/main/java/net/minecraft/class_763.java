// Stand-in for Minecraft's ItemModels (class_763), for running the mod outside the game.
package net.minecraft;

public class class_763 {
    private final class_1092 models;

    public class_763(class_1092 models) {
        this.models = models;
    }

    /** ItemModels.getModel: the item's baked "inventory" model, or the missing one */
    public class_1087 method_3304(class_1792 item) {
        return models.model(new class_1091(class_7923.field_41178.method_10221(item), "inventory"));
    }
}
