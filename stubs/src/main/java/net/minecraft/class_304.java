// Stand-in for Minecraft's KeyBinding (class_304), for running the mod outside the game: a pressed state and the
// key it is bound to (no keyboard: the key is pressed through KeyBinding.setKeyPressed, as the game's input does).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 implements Comparable<class_304> {
    private static final Map<class_3675.class_306, List<class_304>> BOUND = new HashMap<>();
    private final String translationKey;
    private final class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, String defaultKey) {
        this.translationKey = translationKey;
        this.boundKey = class_3675.class_306.of(defaultKey);
        BOUND.computeIfAbsent(boundKey, k -> new ArrayList<>()).add(this);
    }

    public class_3675.class_306 boundKey() {
        return boundKey;
    }

    /** KeyBinding.setKeyPressed: every binding on that key */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        BOUND.getOrDefault(key, List.of()).forEach(binding -> binding.method_23481(pressed));
    }

    /** KeyBinding.onKeyPressed: one more press to handle */
    public static void method_1420(class_3675.class_306 key) {
        BOUND.getOrDefault(key, List.of()).forEach(binding -> binding.timesPressed++);
    }

    /** KeyBinding.wasPressed: consumes one press */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** KeyBinding.isPressed */
    public boolean method_1434() {
        return pressed;
    }

    /** KeyBinding.setPressed */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public int compareTo(class_304 other) {
        return translationKey.compareTo(other.translationKey);
    }
}
