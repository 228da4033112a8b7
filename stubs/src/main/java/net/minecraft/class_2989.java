// Stand-in for Minecraft's ServerAdvancementLoader (class_2989), for running the mod outside the game:
// the advancements of data/<ns>/advancement/**.json, their criteria and requirements.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.standin.ClasspathResources;

public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    /** Loads every advancement of the data packs on the classpath. */
    public void load() {
        advancements.clear();
        for (Map.Entry<class_2960, List<JsonElement>> e : ClasspathResources.dataJson("advancement").entrySet()) {
            JsonObject json = e.getValue().get(e.getValue().size() - 1).getAsJsonObject();
            List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
            List<List<String>> requirements = new ArrayList<>();
            if (json.has("requirements")) {
                for (JsonElement any : json.getAsJsonArray("requirements")) {
                    List<String> group = new ArrayList<>();
                    any.getAsJsonArray().forEach(c -> group.add(c.getAsString()));
                    requirements.add(group);
                }
            } else {
                for (String c : criteria) {
                    requirements.add(List.of(c));
                }
            }
            class_2561 title = null;
            if (json.has("display")) {
                JsonElement t = json.getAsJsonObject("display").get("title");
                // A title object without translate becomes its raw JSON as literal text here,
                // where the game parses it as a full text component.
                title = t.isJsonObject() && t.getAsJsonObject().has("translate")
                        ? class_2561.method_43471(t.getAsJsonObject().get("translate").getAsString())
                        : class_2561.method_43470(t.isJsonPrimitive() ? t.getAsString() : t.toString());
            }
            Map<String, List<Set<class_2960>>> inventoryChanged = new LinkedHashMap<>();
            for (String c : criteria) {
                JsonObject criterion = json.getAsJsonObject("criteria").getAsJsonObject(c);
                if (criterion.get("trigger").getAsString().equals("minecraft:inventory_changed")) {
                    List<Set<class_2960>> predicates = new ArrayList<>();
                    for (JsonElement p : criterion.getAsJsonObject("conditions").getAsJsonArray("items")) {
                        // Only item ids are kept, so counts and other predicate conditions are
                        // ignored, and a #tag entry fails in parse and stops the load.
                        JsonElement items = p.getAsJsonObject().get("items");
                        Set<class_2960> ids = new HashSet<>();
                        (items.isJsonArray() ? items.getAsJsonArray().asList() : List.of(items))
                                .forEach(id -> ids.add(class_2960.parse(id.getAsString())));
                        predicates.add(ids);
                    }
                    inventoryChanged.put(c, predicates);
                }
            }
            advancements.put(e.getKey(), new class_8779(e.getKey(), criteria, requirements, title, inventoryChanged));
        }
    }

    /** get */
    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }

    public java.util.Collection<class_8779> all() {
        return advancements.values();
    }
}
