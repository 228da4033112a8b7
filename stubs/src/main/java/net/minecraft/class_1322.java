// Stand-in for Minecraft's EntityAttributeModifier (class_1322), for running the mod outside the game.
package net.minecraft;

public record class_1322(class_2960 comp_2447, double comp_2449, class_1323 comp_2450) {
    /** id */
    public class_2960 comp_2447() {
        return comp_2447;
    }

    public enum class_1323 implements class_3542 {
        /** ADD_VALUE */
        field_6328("add_value"),
        /** ADD_MULTIPLIED_BASE */
        field_6330("add_multiplied_base"),
        /** ADD_MULTIPLIED_TOTAL */
        field_6331("add_multiplied_total");

        private final String name;

        class_1323(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }
    }
}
