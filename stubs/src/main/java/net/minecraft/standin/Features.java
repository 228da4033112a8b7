// Stand-in helper: the world-generation features the host runs — the data-pack "minecraft:ore"
// configured features with their placements, and the game's built-in trees.
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_2975;
import net.minecraft.class_3031;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_6796;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Turns data-pack ore features and their placed features into runnable objects, and supplies the
 * built-in trees as simple shapes rather than the game's trunk and foliage placers. A placed
 * feature holds its configured feature plus modifiers, each mapping a random source and a position
 * to a list of positions. A feature type, rule test or placement modifier outside the few read
 * here throws IllegalArgumentException, where the game reads them all.
 */
public final class Features {
    private Features() {
    }

    /** A replaceable target and the state that replaces it. */
    public record Target(Predicate<class_2680> test, class_2680 state) {
    }

    public record OreConfig(int size, float discardOnAirChance, List<Target> targets) {
    }

    public record TreeConfig(class_2680 log, class_2680 leaves, int minHeight, int maxHeight, boolean conical) {
    }

    public static final class_3031<OreConfig> ORE = new class_3031<>() {
        @Override
        public boolean place(class_5281 world, class_2794 generator, class_5819 random, class_2338 origin, OreConfig config) {
            int placed = 0;
            double angle = random.method_43058() * Math.PI;
            double half = config.size() / 8.0;
            double x1 = origin.method_10263() + Math.sin(angle) * half;
            double x2 = origin.method_10263() - Math.sin(angle) * half;
            double z1 = origin.method_10260() + Math.cos(angle) * half;
            double z2 = origin.method_10260() - Math.cos(angle) * half;
            double y1 = origin.method_10264() + random.method_43048(3) - 2;
            double y2 = origin.method_10264() + random.method_43048(3) - 2;
            class_2338.class_2339 pos = new class_2338.class_2339();
            for (int i = 0; i < config.size(); i++) {
                double t = (double) i / config.size();
                double cx = x1 + (x2 - x1) * t;
                double cy = y1 + (y2 - y1) * t;
                double cz = z1 + (z2 - z1) * t;
                double radius = ((Math.sin(Math.PI * t) + 1.0) * random.method_43058() * config.size() / 16.0 + 1.0) / 2.0;
                for (int x = (int) Math.floor(cx - radius); x <= (int) Math.floor(cx + radius); x++) {
                    for (int y = (int) Math.floor(cy - radius); y <= (int) Math.floor(cy + radius); y++) {
                        for (int z = (int) Math.floor(cz - radius); z <= (int) Math.floor(cz + radius); z++) {
                            double dx = (x + 0.5 - cx) / radius;
                            double dy = (y + 0.5 - cy) / radius;
                            double dz = (z + 0.5 - cz) / radius;
                            if (dx * dx + dy * dy + dz * dz >= 1.0) {
                                continue;
                            }
                            pos.method_10103(x, y, z);
                            class_2680 current = world.method_8320(pos);
                            // The discard chance on air exposure is read into OreConfig but never
                            // checked here, so ore next to air is placed like any other, unlike
                            // the game.
                            for (Target target : config.targets()) {
                                if (target.test().test(current)) {
                                    world.method_8652(pos, target.state(), 2);
                                    placed++;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return placed > 0;
        }
    };

    /**
     * The trunk is a straight column, 2 by 2 when maxHeight passes 20; leaves fill the four layers
     * up to the one above the trunk, or for a cone start a third of the way up. Example: a
     * height-6 spruce gets radius 2 at two and three blocks above the base, then radius 1 up to
     * the top.
     */
    public static final class_3031<TreeConfig> TREE = new class_3031<>() {
        @Override
        public boolean place(class_5281 world, class_2794 generator, class_5819 random, class_2338 origin, TreeConfig config) {
            class_2680 ground = world.method_8320(origin.method_10074());
            if (!ground.method_27852(class_2246.field_10219) && !ground.method_27852(class_2246.field_10566)
                    && !ground.method_27852(class_2246.field_10253) && !ground.method_27852(class_2246.field_10520)) {
                return false;
            }
            int height = config.minHeight() + random.method_43048(config.maxHeight() - config.minHeight() + 1);
            int width = config.maxHeight() > 20 ? 2 : 1; // the mega trees have a 2 x 2 trunk
            for (class_2338 p : class_2338.method_10097(origin, origin.method_10069(width - 1, height - 1, width - 1))) {
                if (!world.method_8320(p).method_45474() && !world.method_8320(p).method_26215()) {
                    return false;
                }
            }
            for (class_2338 p : class_2338.method_10097(origin, origin.method_10069(width - 1, height - 1, width - 1))) {
                world.method_8652(p, config.log(), 19);
            }
            int top = origin.method_10264() + height;
            int leafStart = config.conical() ? origin.method_10264() + height / 3 : top - 3;
            for (int y = leafStart; y <= top; y++) {
                int r = config.conical() ? Math.min(width + 2, 1 + (top - y) / 3) : (y >= top - 1 ? 1 : 2);
                for (int dx = -r; dx <= r + width - 1; dx++) {
                    for (int dz = -r; dz <= r + width - 1; dz++) {
                        int ex = dx < 0 ? -dx : Math.max(0, dx - width + 1);
                        int ez = dz < 0 ? -dz : Math.max(0, dz - width + 1);
                        if (ex == r && ez == r && (r > 1 || y == top)) {
                            continue;
                        }
                        class_2338 p = new class_2338(origin.method_10263() + dx, y, origin.method_10260() + dz);
                        if (world.method_8320(p).method_26215() || world.method_8320(p).method_45474()) {
                            world.method_8652(p, config.leaves(), 19);
                        }
                    }
                }
            }
            return true;
        }
    };

    /** The game's built-in trees, as configured features. */
    public static void registerTrees(class_2378<class_2975<?, ?>> registry) {
        class_2680 oakLog = class_2246.field_10431.method_9564();
        class_2680 birchLog = class_2246.field_10511.method_9564();
        class_2680 spruceLog = class_2246.field_10037.method_9564();
        class_2680 oakLeaves = class_2246.field_10503.method_9564();
        class_2680 birchLeaves = class_2246.field_10539.method_9564();
        class_2680 spruceLeaves = class_2246.field_9988.method_9564();
        tree(registry, "oak", new TreeConfig(oakLog, oakLeaves, 4, 6, false));
        tree(registry, "fancy_oak", new TreeConfig(oakLog, oakLeaves, 7, 11, false));
        tree(registry, "birch", new TreeConfig(birchLog, birchLeaves, 5, 7, false));
        tree(registry, "spruce", new TreeConfig(spruceLog, spruceLeaves, 6, 9, true));
        tree(registry, "pine", new TreeConfig(spruceLog, spruceLeaves, 7, 11, true));
        tree(registry, "mega_spruce", new TreeConfig(spruceLog, spruceLeaves, 13, 27, true));
    }

    private static void tree(class_2378<class_2975<?, ?>> registry, String id, TreeConfig config) {
        class_2378.method_10230(registry, class_2960.method_60656(id), new class_2975<>(TREE, config));
    }

    /** Reads a data-pack configured feature; only "minecraft:ore" is run here. */
    public static class_2975<?, ?> configured(JsonObject json) {
        String type = json.get("type").getAsString();
        if (!type.equals("minecraft:ore")) {
            throw new IllegalArgumentException("Feature type not run by the stand-in: " + type);
        }
        JsonObject config = json.getAsJsonObject("config");
        List<Target> targets = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("targets")) {
            JsonObject t = e.getAsJsonObject();
            targets.add(new Target(ruleTest(t.getAsJsonObject("target")), state(t.getAsJsonObject("state"))));
        }
        float discard = config.has("discard_chance_on_air_exposure")
                ? config.get("discard_chance_on_air_exposure").getAsFloat() : 0.0F;
        return new class_2975<>(ORE, new OreConfig(config.get("size").getAsInt(), discard, targets));
    }

    private static Predicate<class_2680> ruleTest(JsonObject json) {
        String type = json.get("predicate_type").getAsString();
        return switch (type) {
            case "minecraft:tag_match" -> {
                class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254,
                        class_2960.parse(json.get("tag").getAsString()));
                yield s -> s.method_26164(tag);
            }
            case "minecraft:block_match" -> {
                class_2248 block = class_7923.field_41175.method_10223(class_2960.parse(json.get("block").getAsString()));
                yield s -> s.method_27852(block);
            }
            default -> throw new IllegalArgumentException("Rule test not run by the stand-in: " + type);
        };
    }

    /** A block state from {"Name": id, "Properties": {...}}. */
    public static class_2680 state(JsonObject json) {
        class_2960 id = class_2960.parse(json.get("Name").getAsString());
        if (!class_7923.field_41175.method_10250(id)) {
            throw new IllegalArgumentException("Unknown block " + id);
        }
        class_2680 state = class_7923.field_41175.method_10223(id).method_9564();
        if (json.has("Properties")) {
            for (var e : json.getAsJsonObject("Properties").entrySet()) {
                state = with(state, e.getKey(), e.getValue().getAsString());
            }
        }
        return state;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2680 with(class_2680 state, String name, String value) {
        for (var property : state.method_11656().keySet()) {
            if (property.method_11899().equals(name)) {
                Comparable parsed = (Comparable) property.method_11900(value).orElseThrow(
                        () -> new IllegalArgumentException("Bad value " + value + " for " + name));
                return state.method_11657((net.minecraft.class_2769) property, parsed);
            }
        }
        throw new IllegalArgumentException("No property " + name + " on " + state);
    }

    /** Reads a data-pack placed feature. */
    public static class_6796 placed(JsonObject json, class_2378<class_2975<?, ?>> configured, String dimension) {
        class_2960 featureId = class_2960.parse(json.get("feature").getAsString());
        class_6880<class_2975<?, ?>> feature = configured.method_55841(featureId).orElseThrow(
                () -> new IllegalArgumentException("Unknown configured feature " + featureId));
        List<BiFunction<class_5819, class_2338, List<class_2338>>> modifiers = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("placement")) {
            modifiers.add(modifier(e.getAsJsonObject()));
        }
        return new class_6796(feature, modifiers);
    }

    private static BiFunction<class_5819, class_2338, List<class_2338>> modifier(JsonObject json) {
        String type = json.get("type").getAsString();
        switch (type) {
            case "minecraft:count": {
                JsonElement c = json.get("count");
                return (random, pos) -> {
                    int n = intValue(c, random);
                    List<class_2338> out = new ArrayList<>();
                    for (int i = 0; i < n; i++) {
                        out.add(pos);
                    }
                    return out;
                };
            }
            case "minecraft:in_square":
                return (random, pos) -> List.of(pos.method_10069(random.method_43048(16), 0, random.method_43048(16)));
            case "minecraft:rarity_filter": {
                int chance = json.get("chance").getAsInt();
                return (random, pos) -> random.method_43057() < 1.0F / chance ? List.of(pos) : List.of();
            }
            case "minecraft:height_range": {
                JsonObject h = json.getAsJsonObject("height");
                String kind = h.has("type") ? h.get("type").getAsString() : "minecraft:uniform";
                int min = anchor(h.getAsJsonObject("min_inclusive"));
                int max = anchor(h.getAsJsonObject("max_inclusive"));
                // A type other than trapezoid, such as biased_to_bottom, is drawn uniformly, and a
                // trapezoid's plateau is not read.
                boolean trapezoid = kind.equals("minecraft:trapezoid");
                return (random, pos) -> {
                    int y;
                    if (trapezoid) {
                        int span = max - min;
                        y = min + random.method_43048(span / 2 + 1) + random.method_43048(span - span / 2 + 1);
                    } else {
                        y = min + random.method_43048(max - min + 1);
                    }
                    return List.of(new class_2338(pos.method_10263(), y, pos.method_10260()));
                };
            }
            // Every position passes, where the game keeps it only if the biome there has this
            // feature.
            case "minecraft:biome":
                return (random, pos) -> List.of(pos);
            default:
                throw new IllegalArgumentException("Placement modifier not run by the stand-in: " + type);
        }
    }

    private static int intValue(JsonElement e, class_5819 random) {
        if (e.isJsonPrimitive()) {
            return e.getAsInt();
        }
        JsonObject o = e.getAsJsonObject();
        if (o.get("type").getAsString().equals("minecraft:uniform")) {
            int lo = o.get("min_inclusive").getAsInt();
            int hi = o.get("max_inclusive").getAsInt();
            return lo + random.method_43048(hi - lo + 1);
        }
        // Any typed provider other than uniform is read as a constant, from its value field.
        return o.get("value").getAsInt();
    }

    /**
     * Anchors resolve against a fixed world from -64 to 319, where the game uses the bounds of the
     * dimension being generated.
     */
    private static int anchor(JsonObject json) {
        if (json.has("absolute")) {
            return json.get("absolute").getAsInt();
        }
        if (json.has("above_bottom")) {
            return -64 + json.get("above_bottom").getAsInt();
        }
        return 320 - 1 - json.get("below_top").getAsInt();
    }
}
