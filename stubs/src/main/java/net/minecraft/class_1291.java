// Stand-in for Minecraft's StatusEffect (class_1291), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an effect's category, colour and attribute modifiers, and adds each modifier to the
 * matching attribute of an entity, with its amount times amplifier + 1, or removes it again.
 */
public class class_1291 {
    private final class_4081 category;
    private final int color;
    private final class_2394 particle;
    private final List<Modifier> modifiers = new ArrayList<>();

    private record Modifier(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
    }

    protected class_1291(class_4081 category, int color) {
        this(category, color, null);
    }

    protected class_1291(class_4081 category, int color, class_2394 particle) {
        this.category = category;
        this.color = color;
        this.particle = particle;
    }

    /** getCategory */
    public class_4081 method_18792() {
        return category;
    }

    /** getColor */
    public int method_5556() {
        return color;
    }

    /** addAttributeModifier */
    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount,
            class_1322.class_1323 operation) {
        modifiers.add(new Modifier(attribute, id, amount, operation));
        return this;
    }

    /** canApplyUpdateEffect */
    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    /** applyUpdateEffect: false removes the effect */
    public boolean method_5572(class_1309 entity, int amplifier) {
        return true;
    }

    /** onApplied: adds the attribute modifiers, scaled by amplifier + 1 */
    public void method_52520(class_1309 entity, int amplifier) {
        for (Modifier m : modifiers) {
            class_1324 instance = entity.method_5996(m.attribute());
            if (instance != null) {
                instance.method_6200(m.id());
                instance.method_26835(new class_1322(m.id(), m.amount() * (amplifier + 1), m.operation()));
            }
        }
    }

    /** onRemoved: removes the attribute modifiers */
    public void method_5562(class_1309 entity) {
        for (Modifier m : modifiers) {
            class_1324 instance = entity.method_5996(m.attribute());
            if (instance != null) {
                instance.method_6200(m.id());
            }
        }
    }

    /** getTranslationKey */
    public String method_5567() {
        class_2960 id = class_7923.field_41174.method_10221(this);
        return id == null ? "effect.unregistered" : "effect." + id.method_12836() + "." + id.method_12832();
    }
}
