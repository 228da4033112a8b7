// Stand-in helper: what the game builds from its data packs at server start — the dynamic
// registries (damage types, enchantments, biomes, configured and placed features) and the tags
// of every registry — read from data/** on the classpath (the stand-in's vanilla data and the mods').
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;

import net.minecraft.class_1887;
import net.minecraft.class_1959;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_2975;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_5485;
import net.minecraft.class_6796;
import net.minecraft.class_6862;
import net.minecraft.class_6885;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

/**
 * load() fills the manager in a fixed order: the static registries, then damage types,
 * enchantments, a fixed set of three biomes, and configured and placed features read from the data
 * packs, then each biome's features, and last the tags of every registry, which need all entries
 * present first. A data file that fails to read is recorded in problems() and skipped, where the
 * game fails the whole load.
 */
public final class DataPacks implements class_5455.class_6890 {
    private final Map<class_2960, class_2378<?>> registries = new LinkedHashMap<>();
    private final List<String> problems = new ArrayList<>();

    private DataPacks() {
    }

    /** Builds the registry manager of a server: static registries plus those read from the data packs. */
    public static DataPacks load() {
        DataPacks packs = new DataPacks();
        for (class_2378<?> r : List.of(class_7923.field_41175, class_7923.field_41178, class_7923.field_41177,
                class_7923.field_41172, class_7923.field_41174, class_7923.field_41180, class_7923.field_44687,
                class_7923.field_48976, class_7923.field_49658, class_7923.field_41190, class_7923.field_41173)) {
            packs.registries.put(r.method_30517().method_29177(), r);
        }
        class_2370<class_8110> damageTypes = new class_2370<>(class_7924.field_42534);
        packs.readEach("damage_type", json -> class_8110.fromJson(json), damageTypes);
        packs.registries.put(damageTypes.method_30517().method_29177(), damageTypes);

        class_2370<class_1887> enchantments = new class_2370<>(class_7924.field_41265);
        packs.readEach("enchantment", class_1887::fromJson, enchantments);
        packs.registries.put(enchantments.method_30517().method_29177(), enchantments);

        class_2370<class_1959> biomes = new class_2370<>(class_7924.field_41236);
        class_2378.method_10230(biomes, class_2960.method_60656("plains"), new class_1959("overworld"));
        class_2378.method_10230(biomes, class_2960.method_60656("the_end"), new class_1959("the_end"));
        class_2378.method_10230(biomes, class_2960.method_60656("end_highlands"), new class_1959("the_end"));
        packs.registries.put(biomes.method_30517().method_29177(), biomes);

        class_2370<class_2975<?, ?>> configured = new class_2370<>(class_7924.field_41239);
        Features.registerTrees(configured);
        packs.readEach("worldgen/configured_feature", Features::configured, configured);
        packs.registries.put(configured.method_30517().method_29177(), configured);

        class_2370<class_6796> placed = new class_2370<>(class_7924.field_41245);
        packs.readEach("worldgen/placed_feature", json -> Features.placed(json, configured, null), placed);
        packs.registries.put(placed.method_30517().method_29177(), placed);
        // the biome modifications are applied once per server, as the game applies them at its start
        for (class_2960 id : biomes.method_10235()) {
            class_1959 biome = biomes.method_10223(id);
            Selection context = new Selection(class_5321.method_29179(class_7924.field_41236, id), biome.dimension());
            List<class_6885<class_6796>> steps = new ArrayList<>();
            for (class_2893.class_2895 step : class_2893.class_2895.values()) {
                steps.add(class_6885.standIn(BiomeModifications.featuresFor(context, step).stream()
                        .flatMap(key -> placed.method_40264(key).stream()).toList()));
            }
            biome.setGeneration(new class_5485(steps));
        }

        for (class_2378<?> registry : packs.registries.values()) {
            packs.loadTags(registry);
        }
        return packs;
    }

    private record Selection(class_5321<class_1959> getBiomeKey, String dimension) implements BiomeSelectionContext {
    }

    private <T> void readEach(String folder, java.util.function.Function<JsonObject, T> reader, class_2370<T> into) {
        for (Map.Entry<class_2960, List<JsonElement>> e : ClasspathResources.dataJson(folder).entrySet()) {
            List<JsonElement> files = e.getValue();
            try {
                // When several files share an id, the last one in the list wins.
                class_2378.method_10230(into, e.getKey(), reader.apply(files.get(files.size() - 1).getAsJsonObject()));
            } catch (RuntimeException ex) {
                problems.add(folder + "/" + e.getKey() + ": " + ex.getMessage());
            }
        }
    }

    /** The files that could not be read, with the reason. */
    public List<String> problems() {
        return List.copyOf(problems);
    }

    private static String tagFolder(class_2960 registryId) {
        return "tags/" + registryId.method_12832();
    }

    /** Reads tags/<registry>/**.json, merges files of the same id, resolves references to other tags. */
    private <T> void loadTags(class_2378<T> registry) {
        Map<class_2960, List<JsonElement>> files = ClasspathResources.dataJson(tagFolder(registry.method_30517().method_29177()));
        Map<class_2960, List<String>> raw = new LinkedHashMap<>();
        for (Map.Entry<class_2960, List<JsonElement>> e : files.entrySet()) {
            List<String> values = new ArrayList<>();
            for (JsonElement file : e.getValue()) {
                JsonObject json = file.getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    values.clear();
                }
                for (JsonElement v : json.getAsJsonArray("values")) {
                    if (v.isJsonPrimitive()) {
                        values.add(v.getAsString());
                    } else {
                        JsonObject o = v.getAsJsonObject();
                        boolean required = !o.has("required") || o.get("required").getAsBoolean();
                        values.add((required ? "" : "?") + o.get("id").getAsString());
                    }
                }
            }
            raw.put(e.getKey(), values);
        }
        Map<class_6862<T>, List<class_6880<T>>> tags = new LinkedHashMap<>();
        for (class_2960 id : raw.keySet()) {
            Set<class_6880<T>> out = new LinkedHashSet<>();
            resolve(registry, raw, id, out, new HashSet<>());
            tags.put(class_6862.method_40092(registry.method_30517(), id), new ArrayList<>(out));
        }
        if (registry instanceof class_2370<T> simple) {
            simple.setTags(tags);
        }
    }

    private <T> void resolve(class_2378<T> registry, Map<class_2960, List<String>> raw, class_2960 tag,
            Set<class_6880<T>> out, Set<class_2960> visiting) {
        if (!visiting.add(tag)) {
            return;
        }
        // A missing required entry or referenced tag is only recorded as a problem and the tag is
        // still built from what was found, where the game refuses to load such a tag.
        for (String value : raw.getOrDefault(tag, List.of())) {
            boolean optional = value.startsWith("?");
            String v = optional ? value.substring(1) : value;
            if (v.startsWith("#")) {
                class_2960 ref = class_2960.parse(v.substring(1));
                if (raw.containsKey(ref)) {
                    resolve(registry, raw, ref, out, visiting);
                } else if (!optional) {
                    problems.add("tag " + registry.method_30517().method_29177() + "/" + tag + ": unknown tag " + ref);
                }
            } else {
                class_2960 id = class_2960.parse(v);
                var entry = registry.method_55841(id);
                if (entry.isPresent()) {
                    out.add(entry.get());
                } else if (!optional) {
                    problems.add("tag " + registry.method_30517().method_29177() + "/" + tag + ": unknown entry " + id);
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key.method_29177());
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (class_2378<E>) registry;
    }
}
