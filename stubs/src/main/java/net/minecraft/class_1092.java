// Stand-in for Minecraft's BakedModelManager (class_1092), for running the mod outside the game: at the resource
// reload it reads the JSON model of every item and of every block state (assets/<ns>/models, blockstates), resolves
// the parent chain, bakes the quads with the sprite of each texture (the missing sprite where no PNG is found) and
// hands each top-level model through the model-loading plugins' after-bake modifiers. No JSON: the missing model.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.minecraft.standin.ClasspathResources;

public class class_1092 {
    private static final class_1087 MISSING = (state, face, random) -> List.of();
    private static final class_1058 MISSING_SPRITE = new class_1058(class_2960.method_60656("missingno"));

    private final Map<class_1091, class_1087> models = new HashMap<>();
    /** The sprites found so far, by texture id. */
    private final Map<class_2960, class_1058> atlas = new HashMap<>();

    /** A baked JSON model: its quads by cull face (null: the unculled ones), its particle sprite, builtin or not. */
    record Baked(Map<class_2350, List<class_777>> quads, class_1058 particle, boolean builtin) implements class_1087 {
        @Override
        public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
            return quads.getOrDefault(face, List.of());
        }

        @Override
        public class_1058 particleSprite() {
            return particle;
        }

        @Override
        public boolean builtin() {
            return builtin;
        }
    }

    /** BakedModelManager.getMissingModel */
    public class_1087 method_4744() {
        return MISSING;
    }

    /** The model baked for an item ("inventory") or a block state variant, or the missing model. */
    public class_1087 model(class_1091 id) {
        return models.getOrDefault(id, MISSING);
    }

    public class_1087 model(class_2680 state) {
        return model(new class_1091(class_7923.field_41175.method_10221(state.method_26204()), variant(state)));
    }

    /** Bakes every item and block state model again, each handed through the after-bake modifiers. */
    public void reload(ModelModifier.AfterBake afterBake) {
        models.clear();
        atlas.clear();
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            bake(new class_1091(id, "inventory"), class_2960.method_60655(id.method_12836(), "item/" + id.method_12832()), afterBake);
        }
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            JsonObject states = json("assets/" + id.method_12836() + "/blockstates/" + id.method_12832() + ".json");
            if (states == null) {
                continue;
            }
            for (class_2680 state : block.method_9595().method_11662()) {
                for (Map.Entry<String, JsonElement> v : states.getAsJsonObject("variants").entrySet()) {
                    if (matches(v.getKey(), state)) {
                        bake(new class_1091(id, variant(state)),
                                class_2960.parse(v.getValue().getAsJsonObject().get("model").getAsString()), afterBake);
                        break;
                    }
                }
            }
        }
    }

    private void bake(class_1091 topLevel, class_2960 modelId, ModelModifier.AfterBake afterBake) {
        class_1087 model = bake(modelId);
        if (model == null) {
            return;
        }
        models.put(topLevel, afterBake.modifyModelAfterBake(model, new ModelModifier.AfterBake.Context() {
            @Override
            public class_2960 resourceId() {
                return null;
            }

            @Override
            public class_1091 topLevelId() {
                return topLevel;
            }
        }));
    }

    /** The model and its parents: textures (the child's first), the nearest elements, or a builtin parent's quads. */
    private class_1087 bake(class_2960 id) {
        Map<String, String> textures = new HashMap<>();
        JsonElement elements = null;
        String builtin = null;
        for (class_2960 at = id; at != null; ) {
            JsonObject json = json("assets/" + at.method_12836() + "/models/" + at.method_12832() + ".json");
            if (json == null) {
                return at == id ? null : MISSING;
            }
            if (json.has("textures")) {
                json.getAsJsonObject("textures").entrySet().forEach(t -> textures.putIfAbsent(t.getKey(), t.getValue().getAsString()));
            }
            if (elements == null) {
                elements = json.get("elements");
            }
            String parent = json.has("parent") ? json.get("parent").getAsString() : null;
            if (parent != null && parent.startsWith("builtin/")) {
                builtin = parent;
                parent = null;
            }
            at = parent == null ? null : class_2960.parse(parent);
        }
        Map<class_2350, List<class_777>> quads = new HashMap<>();
        if ("builtin/generated".equals(builtin)) {
            // each layer gives its front and back faces
            for (int layer = 0; textures.containsKey("layer" + layer); layer++) {
                class_777 quad = new class_777(sprite("#layer" + layer, textures));
                quads.computeIfAbsent(null, f -> new ArrayList<>()).addAll(List.of(quad, quad));
            }
        } else if (elements != null) {
            for (JsonElement element : elements.getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> face : element.getAsJsonObject().getAsJsonObject("faces").entrySet()) {
                    JsonObject f = face.getValue().getAsJsonObject();
                    class_2350 cull = f.has("cullface") ? direction(f.get("cullface").getAsString()) : null;
                    quads.computeIfAbsent(cull, c -> new ArrayList<>()).add(new class_777(sprite(f.get("texture").getAsString(), textures)));
                }
            }
        }
        return new Baked(quads, textures.containsKey("particle") ? sprite("#particle", textures) : null,
                "builtin/entity".equals(builtin));
    }

    /** A texture reference (#name, followed through the model's textures) as its sprite in the atlas. */
    private class_1058 sprite(String ref, Map<String, String> textures) {
        while (ref != null && ref.startsWith("#")) {
            ref = textures.get(ref.substring(1));
        }
        if (ref == null) {
            return MISSING_SPRITE;
        }
        return atlas.computeIfAbsent(class_2960.parse(ref), texture -> {
            try (InputStream in = ClasspathResources.open("assets/" + texture.method_12836() + "/textures/" + texture.method_12832() + ".png")) {
                return in == null ? MISSING_SPRITE : new class_1058(texture);
            } catch (IOException e) {
                return MISSING_SPRITE;
            }
        });
    }

    private static class_2350 direction(String name) {
        for (class_2350 d : class_2350.values()) {
            if (d.method_15434().equals(name)) {
                return d;
            }
        }
        throw new IllegalArgumentException("Unknown face " + name);
    }

    /** The state's variant string, its properties by name: "lit=false" ("" without properties). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String variant(class_2680 state) {
        return state.method_11656().entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().method_11899()))
                .map(e -> e.getKey().method_11899() + "=" + ((class_2769) e.getKey()).method_11901(e.getValue()))
                .collect(Collectors.joining(","));
    }

    /** A blockstates variant key ("" or "name=value,...") that the state meets. */
    private static boolean matches(String key, class_2680 state) {
        List<String> own = List.of(variant(state).split(","));
        for (String condition : key.split(",")) {
            if (!condition.isEmpty() && !own.contains(condition)) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject json(String path) {
        try (InputStream in = ClasspathResources.open(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
