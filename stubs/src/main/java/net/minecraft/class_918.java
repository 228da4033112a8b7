// Stand-in for Minecraft's ItemRenderer (class_918), for running the mod outside the game: an item whose
// baked model is builtin (parent builtin/entity) is drawn by its Fabric builtin renderer, as in the game; any
// other item's baked model has its quads counted.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.impl.renderer.StandInRenderer;
import net.minecraft.standin.Drawn;

public class class_918 {
    private final class_1092 bakedModels;
    private final class_763 models;

    public class_918(class_1092 bakedModels) {
        this.bakedModels = bakedModels;
        this.models = new class_763(bakedModels);
    }

    /** ItemRenderer.getArmorGlintConsumer */
    public static class_4588 method_27952(class_4597 provider, class_1921 layer, boolean glint) {
        return provider.getBuffer(layer);
    }

    /** ItemRenderer.renderItem (stack, mode, matrices, consumers, light, overlay) */
    public void renderItem(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 consumers, int light, int overlay) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        class_1087 model = models.method_3304(stack.method_7909());
        BuiltinItemRendererRegistry.DynamicItemRenderer builtin = BuiltinItemRendererRegistry.INSTANCE.get(stack.method_7909());
        if (model.builtin() && builtin != null) {
            Drawn.count("item builtin " + id + " " + mode.method_15434());
            builtin.render(stack, mode, matrices, consumers, light, overlay);
        } else {
            Drawn.count("item " + (model == bakedModels.method_4744() ? "missing model " : "model ") + id);
            StandInRenderer.renderItem(model, stack);
        }
    }

    /** ItemRenderer.getModels */
    public class_763 method_4012() {
        return models;
    }
}
