// Stand-in for Minecraft's EntityAttributeInstance (class_1324), for running the mod outside the game.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> type;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_6880<class_1320> type) {
        this.type = type;
        this.baseValue = type.comp_349().method_6169();
    }

    /** getAttribute */
    public class_6880<class_1320> method_45122() {
        return type;
    }

    /** getBaseValue */
    public double method_6201() {
        return baseValue;
    }

    /** setBaseValue */
    public void method_6192(double value) {
        this.baseValue = value;
    }

    /** addTemporaryModifier / overwrite */
    public void method_26835(class_1322 modifier) {
        // Adding a modifier whose id is already present silently replaces it here, keeping its old
        // place in the map, while Minecraft's addTemporaryModifier throws IllegalArgumentException
        // instead.
        modifiers.put(modifier.comp_2447(), modifier);
    }

    /** removeModifier */
    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    /** hasModifier */
    public boolean method_6196(class_2960 id) {
        return modifiers.containsKey(id);
    }

    /** getModifiers */
    public Collection<class_1322> method_6195() {
        return modifiers.values();
    }

    /** getValue: base, then added values, then base multipliers, then total multipliers */
    public double method_6194() {
        double value = baseValue;
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6328) {
                value += m.comp_2449();
            }
        }
        double result = value;
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6330) {
                result += value * m.comp_2449();
            }
        }
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6331) {
                result *= 1.0 + m.comp_2449();
            }
        }
        return type.comp_349().method_6165(result);
    }
}
