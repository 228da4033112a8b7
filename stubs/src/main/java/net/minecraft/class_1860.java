// Stand-in for Minecraft's Recipe (class_1860), for running the mod outside the game.
package net.minecraft;

public interface class_1860<T extends class_9695> {
    /** matches */
    boolean method_8115(T input, class_1937 world);

    /** craft */
    class_1799 method_8116(T input, class_7225.class_7874 lookup);

    /** getResult */
    class_1799 method_8110(class_7225.class_7874 lookup);

    /** getType */
    class_3956<?> method_17716();
}
