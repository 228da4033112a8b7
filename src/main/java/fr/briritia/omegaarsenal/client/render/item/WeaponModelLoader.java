/*
 * Loads weapon models from weapon_models/<path>.json in the id's namespace and caches one
 * WeaponModel per id until the next resource reload clears the cache. read tries the resource
 * manager saved by the reload callback, then the classpath under /assets. build creates each JSON
 * part under a parent declared earlier, bakes the tree, then finds every baked part by name so the
 * renderer can isolate it. Any failure while reading or building is logged and replaced by a
 * single "body" box.
 */
package fr.briritia.omegaarsenal.client.render.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.briritia.omegaarsenal.OmegaArsenal;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/**
 * Charge les modèles d'arme depuis {@code weapon_models/<nom>.json} en
 * {@link WeaponModel} — rotations converties degrés→radians, arbre
 * parent→enfant. Le cache est vidé à chaque rechargement des ressources.
 */
public final class WeaponModelLoader implements SimpleSynchronousResourceReloadListener {

    /**
     * Shared by all callers; entries are filled lazily by get and dropped on each reload.
     */
    private static final Map<class_2960, WeaponModel> CACHE = new HashMap<>();
    private static class_3300 manager;

    @Override
    public class_2960 getFabricId() {
        return OmegaArsenal.id("weapon_models");
    }

    @Override
    public void method_14491(class_3300 resourceManager) {
        // Until the first reload, manager is null and read uses the classpath alone.
        manager = resourceManager;
        CACHE.clear();
    }

    public static WeaponModel get(class_2960 id) {
        return CACHE.computeIfAbsent(id, WeaponModelLoader::load);
    }

    private static WeaponModel load(class_2960 id) {
        // Example: an id with path "oblivion" maps to weapon_models/oblivion.json in the same
        // namespace.
        class_2960 file = class_2960.method_60655(id.method_12836(), "weapon_models/" + id.method_12832() + ".json");
        try {
            return build(read(file));
        } catch (Exception e) {
            // Catches missing files, missing keys and unknown parents alike.
            OmegaArsenal.LOGGER.error("Modèle d'arme illisible : {}", file, e);
            // Repli : un simple bloc « body » construit en dur.
            class_5609 data = new class_5609();
            // A 4×4×16 box at (-2, -2, -8) with UV 0,0 on a 64×64 texture. "body" is its only
            // part, so lookups of other parts such as "chamber" get the empty part.
            data.method_32111().method_32117("body",
                    class_5606.method_32108().method_32101(0, 0).method_32097(-2, -2, -8, 4, 4, 16),
                    class_5603.field_27701);
            class_630 root = class_5607.method_32110(data, 64, 64).method_32109();
            return new WeaponModel(root, Map.of("body", root.method_32086("body")));
        }
    }

    private static JsonObject read(class_2960 file) throws Exception {
        if (manager != null) {
            Optional<class_3298> resource = manager.method_14486(file);
            if (resource.isPresent()) {
                try (Reader reader = resource.get().method_43039()) {
                    return JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
        }
        // Repli classpath si le gestionnaire de ressources n'a pas le fichier.
        String path = "/assets/" + file.method_12836() + "/" + file.method_12832();
        try (InputStream stream = WeaponModelLoader.class.getResourceAsStream(path)) {
            // Turned into an exception so that load falls back to the "body" box.
            if (stream == null) throw new IllegalStateException("introuvable : " + path);
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static WeaponModel build(JsonObject json) {
        // Both keys are required; a missing one throws, and load catches it.
        int texW = json.get("texture_width").getAsInt();
        int texH = json.get("texture_height").getAsInt();
        class_5609 data = new class_5609();
        Map<String, class_5610> byName = new HashMap<>();
        Map<String, String> parentOf = new HashMap<>();
        // "root" names the top-level part; parts without a parent attach there.
        byName.put("root", data.method_32111());

        for (JsonElement element : json.getAsJsonArray("parts")) {
            JsonObject part = element.getAsJsonObject();
            String name = part.get("name").getAsString();
            String parent = part.has("parent") ? part.get("parent").getAsString() : "root";
            // A parent must appear earlier in the array, since parts are added in order.
            class_5610 parentData = byName.get(parent);
            if (parentData == null) {
                throw new IllegalStateException("parent inconnu '" + parent + "' pour " + name);
            }
            // Cubes de la pièce : UV, origine, taille, inflate et miroir.
            class_5606 builder = class_5606.method_32108();
            if (part.has("cubes")) {
                for (JsonElement c : part.getAsJsonArray("cubes")) {
                    JsonObject cube = c.getAsJsonObject();
                    float[] origin = floats(cube.getAsJsonArray("origin"));
                    float[] size = floats(cube.getAsJsonArray("size"));
                    float[] uv = floats(cube.getAsJsonArray("uv"));
                    float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0f;
                    boolean mirror = cube.has("mirror") && cube.get("mirror").getAsBoolean();
                    // UV values are truncated to int.
                    builder.method_32101((int) uv[0], (int) uv[1]).method_32106(mirror)
                            .method_32098(origin[0], origin[1], origin[2],
                                    size[0], size[1], size[2], new class_5605(inflate));
                }
            }
            // Missing pivot or rotation defaults to zeros.
            float[] pivot = part.has("pivot") ? floats(part.getAsJsonArray("pivot")) : new float[3];
            float[] rot = part.has("rotation") ? floats(part.getAsJsonArray("rotation")) : new float[3];
            // Degrees to radians: 90 becomes about 1.5708.
            class_5603 transform = class_5603.method_32091(pivot[0], pivot[1], pivot[2],
                    rot[0] * 0.017453292f, rot[1] * 0.017453292f,
                    rot[2] * 0.017453292f);
            byName.put(name, parentData.method_32117(name, builder, transform));
            parentOf.put(name, parent);
        }

        class_630 root = class_5607.method_32110(data, texW, texH).method_32109();
        Map<String, class_630> parts = new HashMap<>();
        // Parts are looked up only after baking, because the baked tree holds new objects built
        // from the part data.
        for (String name : parentOf.keySet()) {
            parts.put(name, resolve(root, name, parentOf));
        }
        return new WeaponModel(root, parts);
    }

    /** Retrouve la pièce construite en suivant la chaîne de ses parents. */
    private static class_630 resolve(class_630 root, String name, Map<String, String> parentOf) {
        // Example: barrel under body under root gives the chain [body, barrel], which is then
        // walked from the baked root.
        List<String> chain = new ArrayList<>();
        String n = name;
        // Stops at "root", or at a name with no recorded parent.
        while (n != null && !n.equals("root")) {
            chain.add(0, n);
            n = parentOf.get(n);
        }
        class_630 part = root;
        for (String link : chain) {
            part = part.method_32086(link);
        }
        return part;
    }

    private static float[] floats(JsonArray array) {
        float[] out = new float[array.size()];
        for (int i = 0; i < out.length; i++) out[i] = array.get(i).getAsFloat();
        return out;
    }
}
