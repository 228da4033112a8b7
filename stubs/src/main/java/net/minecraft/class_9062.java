// Stand-in for Minecraft's ItemActionResult (class_9062), for running the mod outside the game.
package net.minecraft;

public enum class_9062 {
    /** SUCCESS */
    field_47728,
    /** CONSUME */
    field_47729,
    /** SKIP_DEFAULT_BLOCK_INTERACTION */
    field_47732,
    /** PASS_TO_DEFAULT_BLOCK_INTERACTION */
    field_47731,
    /** FAIL */
    field_47733;

    /** toActionResult */
    public class_1269 method_55645() {
        return switch (this) {
            case field_47728 -> class_1269.field_5812;
            case field_47729 -> class_1269.field_5821;
            case field_47733 -> class_1269.field_5814;
            default -> class_1269.field_5811;
        };
    }
}
