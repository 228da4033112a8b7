// Stand-in for Minecraft's ItemRenderer (class_918), for running the mod outside the game: an item whose
// model (assets/<ns>/models/item/<id>.json) has the parent builtin/entity is drawn by its Fabric builtin
// renderer, as in the game; any other item's baked model has its quads counted.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.impl.renderer.StandInRenderer;
import net.minecraft.standin.ClasspathResources;
import net.minecraft.standin.Drawn;

public class class_918 {
    private final class_763 models;
    private final Map<class_1792, String> parents = new HashMap<>();

    public class_918(class_1092 bakedModels) {
        this.models = new class_763(bakedModels);
    }

    /** ItemRenderer.getArmorGlintConsumer */
    public static class_4588 method_27952(class_4597 provider, class_1921 layer, boolean glint) {
        return provider.getBuffer(layer);
    }

    /** ItemRenderer.renderItem (stack, mode, matrices, consumers, light, overlay) */
    public void renderItem(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 consumers, int light, int overlay) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        String parent = parents.computeIfAbsent(stack.method_7909(), item -> parent(id));
        BuiltinItemRendererRegistry.DynamicItemRenderer builtin = BuiltinItemRendererRegistry.INSTANCE.get(stack.method_7909());
        if ("builtin/entity".equals(parent) && builtin != null) {
            Drawn.count("item builtin " + id + " " + mode.method_15434());
            builtin.render(stack, mode, matrices, consumers, light, overlay);
        } else {
            Drawn.count("item " + (parent == null ? "missing model " : "model ") + id);
            StandInRenderer.renderItem(models.method_3304(stack.method_7909()), stack);
        }
    }

    /** The model's parent, "" when it has none, null when there is no model file. */
    private static String parent(class_2960 id) {
        try (InputStream in = ClasspathResources.open("assets/" + id.method_12836() + "/models/item/" + id.method_12832() + ".json")) {
            if (in == null) {
                return null;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return json.has("parent") ? json.get("parent").getAsString() : "";
        } catch (IOException e) {
            return null;
        }
    }

    /** ItemRenderer.getModels */
    public class_763 method_4012() {
        return models;
    }
}
