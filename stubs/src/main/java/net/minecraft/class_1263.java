// Stand-in for Minecraft's Inventory (class_1263), for running the mod outside the game.
package net.minecraft;

public interface class_1263 extends class_3829 {
    /** size */
    int method_5439();

    /** getStack */
    class_1799 method_5438(int slot);

    /** setStack */
    void method_5447(int slot, class_1799 stack);

    /** isEmpty */
    default boolean method_5442() {
        for (int i = 0; i < method_5439(); i++) {
            if (!method_5438(i).method_7960()) {
                return false;
            }
        }
        return true;
    }
}
