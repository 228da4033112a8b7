// Stand-in for Minecraft's AttributeModifiersComponent (class_9285), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Entries hold a plain equipment slot matched by equality in method_57482, whereas the game's
 * entries hold slot groups that can each cover several slots.
 */
public record class_9285(List<Entry> comp_2393, boolean comp_2394) {
    /** DEFAULT */
    public static final class_9285 field_49326 = new class_9285(List.of(), true);

    public record Entry(class_6880<class_1320> attribute, class_1322 modifier, class_1304 slot) {
    }

    /** builder */
    public static Builder method_57480() {
        return new Builder();
    }

    /** applyModifiers: every modifier that applies in this slot */
    public void method_57482(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        for (Entry e : comp_2393) {
            if (e.slot() == slot) {
                consumer.accept(e.attribute(), e.modifier());
            }
        }
    }

    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();

        /** add */
        public Builder method_57487(class_6880<class_1320> attribute, class_1322 modifier, class_1304 slot) {
            entries.add(new Entry(attribute, modifier, slot));
            return this;
        }

        /** build */
        public class_9285 method_57486() {
            return new class_9285(List.copyOf(entries), true);
        }
    }
}
