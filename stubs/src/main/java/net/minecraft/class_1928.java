// Stand-in for Minecraft's GameRules (class_1928), for running the mod outside the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Only four boolean rules exist, and an unknown name given to set is ignored. Random tick speed is
 * a plain constant 3, not a rule, unlike Minecraft's integer rule.
 */
public class class_1928 {
    /** DO_DAYLIGHT_CYCLE */
    public static final class_4313<class_4310> field_19396 = new class_4313<>("doDaylightCycle", true);
    /** DO_WEATHER_CYCLE */
    public static final class_4313<class_4310> field_19406 = new class_4313<>("doWeatherCycle", true);
    /** DO_MOB_SPAWNING */
    public static final class_4313<class_4310> field_19390 = new class_4313<>("doMobSpawning", true);
    /** RANDOM_TICK_SPEED */
    public static final int RANDOM_TICK_SPEED = 3;

    private static final class_4313<class_4310> ANNOUNCE_ADVANCEMENTS = new class_4313<>("announceAdvancements", true);
    private static final java.util.List<class_4313<class_4310>> BOOLEANS = java.util.List.of(field_19396, field_19406,
            field_19390, ANNOUNCE_ADVANCEMENTS);

    private final Map<class_4313<?>, class_4315<?>> rules = new HashMap<>();

    /** The rules by name, as a world's settings keep them. */
    public Map<String, Boolean> values() {
        Map<String, Boolean> out = new java.util.LinkedHashMap<>();
        BOOLEANS.forEach(key -> out.put(key.name, method_8355(key)));
        return out;
    }

    public void set(String name, boolean value) {
        BOOLEANS.stream().filter(key -> key.name.equals(name)).forEach(key -> method_20746(key).method_20758(value, null));
    }

    public static class_1928 of(Map<String, Boolean> values) {
        class_1928 rules = new class_1928();
        values.forEach(rules::set);
        return rules;
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new class_4310(((class_4313<?>) k).defaultValue));
    }

    /** getBoolean */
    public boolean method_8355(class_4313<class_4310> key) {
        return method_20746(key).method_20753();
    }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;
        private final boolean defaultValue;

        class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        /** getName */
        public String method_20771() {
            return name;
        }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
    }

    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        class_4310(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean method_20753() {
            return value;
        }

        /** set */
        public void method_20758(boolean value, MinecraftServer server) {
            // The server is ignored, whereas Minecraft's setter also runs the rule's change
            // callback with it.
            this.value = value;
        }
    }
}
