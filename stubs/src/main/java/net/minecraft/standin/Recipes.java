// Stand-in helper: the recipe types of the data packs (shaped and shapeless crafting, smelting,
// blasting, smithing transform), read from their 1.21 JSON and matched as the game matches them.
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9694;
import net.minecraft.class_9696;
import net.minecraft.class_9697;
import net.minecraft.class_9334;

public final class Recipes {
    private Recipes() {
    }

    /** Parses one recipe file; null for a type the stand-in does not run. */
    public static class_1860<?> parse(JsonObject json) {
        String type = json.get("type").getAsString();
        return switch (type) {
            case "minecraft:crafting_shaped" -> shaped(json);
            case "minecraft:crafting_shapeless" -> shapeless(json);
            // Only ingredient and result are read for cooking; the JSON's experience, cookingtime
            // and group are left out.
            case "minecraft:smelting" -> new Cooking(class_3956.field_17546, ingredient(json.get("ingredient")), result(json.get("result")));
            case "minecraft:blasting" -> new Cooking(class_3956.field_17547, ingredient(json.get("ingredient")), result(json.get("result")));
            case "minecraft:smithing_transform" -> new SmithingTransform(ingredient(json.get("template")),
                    ingredient(json.get("base")), ingredient(json.get("addition")), result(json.get("result")));
            default -> null;
        };
    }

    static class_1856 ingredient(JsonElement json) {
        if (json.isJsonArray()) {
            List<class_1792> items = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("tag")) {
                    // Tag entries inside an array throw here, while 1.21 ingredients accept tags
                    // mixed with items in a list.
                    throw new IllegalArgumentException("tag alternatives are not supported");
                }
                items.add(item(o.get("item").getAsString()));
            }
            return class_1856.method_8091(items.toArray(new class_1792[0]));
        }
        JsonObject o = json.getAsJsonObject();
        if (o.has("tag")) {
            return class_1856.method_8106(class_6862.method_40092(class_7924.of("item"), class_2960.parse(o.get("tag").getAsString())));
        }
        return class_1856.method_8091(item(o.get("item").getAsString()));
    }

    static class_1792 item(String id) {
        class_2960 key = class_2960.parse(id);
        if (!class_7923.field_41178.method_10250(key)) {
            throw new IllegalArgumentException("Unknown item '" + id + "'");
        }
        return class_7923.field_41178.method_10223(key);
    }

    static class_1799 result(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return new class_1799(item(json.getAsString()));
        }
        JsonObject o = json.getAsJsonObject();
        // Only id and count are read; a components object in the result, which 1.21 accepts, is
        // ignored.
        int count = o.has("count") ? o.get("count").getAsInt() : 1;
        return new class_1799(item(o.get("id").getAsString()), count);
    }

    private static Shaped shaped(JsonObject json) {
        JsonArray rows = json.getAsJsonArray("pattern");
        JsonObject key = json.getAsJsonObject("key");
        int height = rows.size();
        int width = rows.get(0).getAsString().length();
        class_1856[] cells = new class_1856[width * height];
        for (int y = 0; y < height; y++) {
            String row = rows.get(y).getAsString();
            if (row.length() != width) {
                throw new IllegalArgumentException("Pattern rows must have the same width");
            }
            for (int x = 0; x < width; x++) {
                char c = row.charAt(x);
                cells[y * width + x] = c == ' ' ? class_1856.field_9017 : ingredient(key.get(String.valueOf(c)));
            }
        }
        return new Shaped(width, height, cells, result(json.get("result")));
    }

    private static Shapeless shapeless(JsonObject json) {
        List<class_1856> list = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("ingredients")) {
            list.add(ingredient(e));
        }
        return new Shapeless(list, result(json.get("result")));
    }

    /** The occupied part of a crafting grid, trimmed to its bounding box. */
    private record Trimmed(int width, int height, List<class_1799> stacks) {
        static Trimmed of(class_9694 input) {
            int minX = input.width();
            int minY = input.height();
            int maxX = -1;
            int maxY = -1;
            for (int y = 0; y < input.height(); y++) {
                for (int x = 0; x < input.width(); x++) {
                    if (!input.at(x, y).method_7960()) {
                        minX = Math.min(minX, x);
                        minY = Math.min(minY, y);
                        maxX = Math.max(maxX, x);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            List<class_1799> stacks = new ArrayList<>();
            for (int y = minY; y <= maxY; y++) {
                for (int x = minX; x <= maxX; x++) {
                    stacks.add(input.at(x, y));
                }
            }
            return new Trimmed(maxX - minX + 1, maxY - minY + 1, stacks);
        }
    }

    /** A crafting-table recipe: its result is a copy of the output. */
    public interface Crafting extends class_1860<class_9694> {
        class_1799 output();

        @Override
        default class_1799 method_8116(class_9694 input, class_7225.class_7874 lookup) {
            return output().method_7972();
        }

        @Override
        default class_1799 method_8110(class_7225.class_7874 lookup) {
            return output().method_7972();
        }

        @Override
        default class_3956<?> method_17716() {
            return class_3956.field_17545;
        }
    }

    public record Shaped(int width, int height, class_1856[] cells, class_1799 output) implements Crafting {
        @Override
        public boolean method_8115(class_9694 input, class_1937 world) {
            Trimmed t = Trimmed.of(input);
            if (t.width() != width || t.height() != height) {
                return false;
            }
            return matches(t, false) || matches(t, true);
        }

        private boolean matches(Trimmed t, boolean mirrored) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    class_1856 expected = cells[y * width + (mirrored ? width - 1 - x : x)];
                    if (!expected.test(t.stacks().get(y * width + x))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public record Shapeless(List<class_1856> ingredients, class_1799 output) implements Crafting {
        @Override
        public boolean method_8115(class_9694 input, class_1937 world) {
            List<class_1799> stacks = new ArrayList<>();
            for (class_1799 s : input.stacks()) {
                if (!s.method_7960()) {
                    stacks.add(s);
                }
            }
            if (stacks.size() != ingredients.size()) {
                return false;
            }
            // Ingredients are claimed greedily, so the first that fits wins, and a grid the game
            // accepts can fail here when one stack fits several ingredients; the game solves the
            // assignment as a full matching.
            List<class_1856> left = new ArrayList<>(ingredients);
            for (class_1799 s : stacks) {
                boolean found = false;
                for (int i = 0; i < left.size(); i++) {
                    if (left.get(i).test(s)) {
                        left.remove(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }

    public record Cooking(class_3956<?> type, class_1856 ingredient, class_1799 output) implements class_1860<class_9696> {
        @Override
        public boolean method_8115(class_9696 input, class_1937 world) {
            return ingredient.test(input.comp_2676());
        }

        @Override
        public class_1799 method_8116(class_9696 input, class_7225.class_7874 lookup) {
            return output.method_7972();
        }

        @Override
        public class_1799 method_8110(class_7225.class_7874 lookup) {
            return output.method_7972();
        }

        @Override
        public class_3956<?> method_17716() {
            return type;
        }
    }

    /** Smithing transform: the base item becomes the result, its components (enchantments…) kept. */
    public record SmithingTransform(class_1856 template, class_1856 base, class_1856 addition, class_1799 output)
            implements class_1860<class_9697> {
        @Override
        public boolean method_8115(class_9697 input, class_1937 world) {
            return template.test(input.comp_2677()) && base.test(input.comp_2678()) && addition.test(input.comp_2679());
        }

        @Override
        public class_1799 method_8116(class_9697 input, class_7225.class_7874 lookup) {
            // The base's component changes are laid over a copy of the output, so they override
            // the output's own components; the game copies the base's components first and then
            // applies the output's.
            class_1799 result = output.method_7972();
            for (Map.Entry<net.minecraft.class_9331<?>, Object> e : input.comp_2678().componentChanges().entrySet()) {
                copy(result, e.getKey(), e.getValue());
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        private static <T> void copy(class_1799 to, net.minecraft.class_9331<T> type, Object value) {
            if (type != class_9334.field_50072) {
                to.method_57379(type, (T) value);
            }
        }

        @Override
        public class_1799 method_8110(class_7225.class_7874 lookup) {
            return output.method_7972();
        }

        @Override
        public class_3956<?> method_17716() {
            return class_3956.field_25388;
        }
    }
}
