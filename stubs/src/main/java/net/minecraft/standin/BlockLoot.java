// Stand-in helper: block loot tables (data/<ns>/loot_table/blocks/<id>.json) evaluated as the game
// does for the common cases — item, alternatives, match_tool on enchantments, survives_explosion,
// set_count, apply_bonus ore_drops, explosion_decay. A block without a loot table drops itself.
package net.minecraft.standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * Each block's table is read once and cached, a missing one as the NONE sentinel, and that block
 * then drops itself where the game drops nothing; otherwise its pools are rolled with their
 * conditions, item and alternatives entries, and count functions.
 */
public final class BlockLoot {
    private static final Map<class_2960, JsonObject> CACHE = new ConcurrentHashMap<>();
    private static final JsonObject NONE = new JsonObject();

    private BlockLoot() {
    }

    private static JsonObject table(class_2960 block) {
        return CACHE.computeIfAbsent(block, id -> {
            String path = "data/" + id.method_12836() + "/loot_table/blocks/" + id.method_12832() + ".json";
            try (var in = ClasspathResources.open(path)) {
                if (in == null) {
                    return NONE;
                }
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
        });
    }

    public static List<class_1799> drops(class_2680 state, class_3218 world, class_2338 pos, class_1297 entity, class_1799 tool) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        JsonObject table = table(id);
        List<class_1799> out = new ArrayList<>();
        if (table == NONE) {
            class_1799 self = new class_1799(state.method_26204());
            if (!self.method_7960()) {
                out.add(self);
            }
            return out;
        }
        class_5819 random = world.field_9229;
        for (JsonElement p : table.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!conditions(pool, tool)) {
                continue;
            }
            int rolls = pool.has("rolls") ? (int) pool.get("rolls").getAsFloat() : 1;
            for (int i = 0; i < rolls; i++) {
                // Each roll takes the first entry that succeeds, in file order, so entry weights
                // are ignored, where the game picks one passing entry at random by weight.
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    if (entry(e.getAsJsonObject(), tool, random, out)) {
                        break;
                    }
                }
            }
        }
        return out;
    }

    private static boolean entry(JsonObject entry, class_1799 tool, class_5819 random, List<class_1799> out) {
        if (!conditions(entry, tool)) {
            return false;
        }
        String type = entry.get("type").getAsString();
        if (type.equals("minecraft:alternatives")) {
            for (JsonElement child : entry.getAsJsonArray("children")) {
                if (entry(child.getAsJsonObject(), tool, random, out)) {
                    return true;
                }
            }
            return false;
        }
        if (type.equals("minecraft:item")) {
            class_2960 itemId = class_2960.parse(entry.get("name").getAsString());
            int count = 1;
            if (entry.has("functions")) {
                for (JsonElement f : entry.getAsJsonArray("functions")) {
                    count = function(f.getAsJsonObject(), count, tool, random);
                }
            }
            if (count > 0 && class_7923.field_41178.method_10250(itemId)) {
                out.add(new class_1799(class_7923.field_41178.method_10223(itemId), count));
            }
            return true;
        }
        return type.equals("minecraft:empty");
    }

    private static int function(JsonObject f, int count, class_1799 tool, class_5819 random) {
        String name = f.get("function").getAsString();
        switch (name) {
            case "minecraft:set_count": {
                JsonElement c = f.get("count");
                if (c.isJsonPrimitive()) {
                    return (int) c.getAsFloat();
                }
                JsonObject o = c.getAsJsonObject();
                int min = (int) o.get("min").getAsFloat();
                int max = (int) o.get("max").getAsFloat();
                return min + random.method_43048(max - min + 1);
            }
            case "minecraft:apply_bonus": {
                String enchantment = class_2960.parse(f.get("enchantment").getAsString()).method_12832();
                int level = class_1890.levelById(tool, enchantment);
                if (level > 0 && "minecraft:ore_drops".equals(f.get("formula").getAsString())) {
                    int bonus = random.method_43048(level + 2) - 1;
                    return count * Math.max(1, bonus + 1);
                }
                return count;
            }
            // Other functions, including explosion_decay, leave the count as it is.
            default:
                return count;
        }
    }

    /**
     * Only match_tool is tested; every other condition, such as survives_explosion or
     * random_chance, counts as met, unlike the game.
     */
    private static boolean conditions(JsonObject holder, class_1799 tool) {
        if (!holder.has("conditions")) {
            return true;
        }
        for (JsonElement c : holder.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            String name = cond.get("condition").getAsString();
            if (name.equals("minecraft:match_tool") && !matchTool(cond.getAsJsonObject("predicate"), tool)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchTool(JsonObject predicate, class_1799 tool) {
        if (predicate.has("predicates") && predicate.getAsJsonObject("predicates").has("minecraft:enchantments")) {
            for (JsonElement e : predicate.getAsJsonObject("predicates").getAsJsonArray("minecraft:enchantments")) {
                JsonObject o = e.getAsJsonObject();
                String id = class_2960.parse(o.get("enchantments").getAsString()).method_12832();
                int min = o.has("levels") ? o.getAsJsonObject("levels").get("min").getAsInt() : 1;
                if (class_1890.levelById(tool, id) < min) {
                    return false;
                }
            }
        }
        if (predicate.has("items")) {
            String items = predicate.get("items").getAsString();
            return class_7923.field_41178.method_10221(tool.method_7909()).toString().equals(items);
        }
        return true;
    }
}
