// Stand-in for Minecraft's HeightLimitView (class_5539), for running the mod outside the game.
package net.minecraft;

public interface class_5539 {
    /** getBottomY */
    int method_31607();

    /** getHeight */
    int method_31605();

    /** getTopY (exclusive) */
    default int method_31600() {
        return method_31607() + method_31605();
    }

    /** getSectionIndex */
    default int method_31602(int y) {
        return (y >> 4) - (method_31607() >> 4);
    }

    /** isOutOfHeightLimit */
    default boolean method_31606(int y) {
        return y < method_31607() || y >= method_31600();
    }
}
