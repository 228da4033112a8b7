// Stand-in for Minecraft's GenerationStep (class_2893), for running the mod outside the game.
package net.minecraft;

public class class_2893 {
    private class_2893() {
    }

    public enum class_2895 implements class_3542 {
        /** RAW_GENERATION */
        field_13169("raw_generation"),
        /** UNDERGROUND_ORES */
        field_13176("underground_ores"),
        /** VEGETAL_DECORATION */
        field_13178("vegetal_decoration");

        private final String name;

        class_2895(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }
    }
}
