// Stand-in for Minecraft's CrossbowUser (class_3745), for running the mod outside the game.
package net.minecraft;

public interface class_3745 {
    /** getTarget */
    class_1309 method_5968();
}
