// Stand-in for Minecraft's Clearable (class_3829), for running the mod outside the game.
package net.minecraft;

public interface class_3829 {
    /** clear */
    void method_5448();
}
