// Stand-in for Minecraft's Properties (class_2741), for running the mod outside the game.
package net.minecraft;

/**
 * Holds only a few properties, and horizontal facing runs north, south, west, east here, whereas
 * Minecraft's runs north, east, south, west.
 */
public final class class_2741 {
    /** LIT */
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    /** WATERLOGGED */
    public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
    /** PERSISTENT */
    public static final class_2746 field_12514 = class_2746.method_11825("persistent");
    /** DOUBLE_BLOCK_HALF */
    public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
    /** HORIZONTAL_FACING */
    public static final class_2753 field_12481 = class_2753.method_11844("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    /** BED_PART */
    public static final class_2754<class_2742> field_12483 = class_2754.method_11850("part", class_2742.class);
    /** AGE_7 */
    public static final class_2758 field_12556 = class_2758.method_11867("age", 0, 7);
    /** AGE_15 */
    public static final class_2758 field_12537 = class_2758.method_11867("age", 0, 15);
    /** MOISTURE */
    public static final class_2758 field_12510 = class_2758.method_11867("moisture", 0, 7);
    /** LAYERS */
    public static final class_2758 field_12536 = class_2758.method_11867("layers", 1, 8);
    /** DISTANCE_1_7 */
    public static final class_2758 field_12541 = class_2758.method_11867("distance", 1, 7);
    /** LEVEL_15 */
    public static final class_2758 field_12538 = class_2758.method_11867("level", 0, 15);

    private class_2741() {
    }
}
