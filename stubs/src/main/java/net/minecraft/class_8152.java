// Stand-in for Minecraft's Targeter (class_8152), for running the mod outside the game.
package net.minecraft;

public interface class_8152 {
    /** getTarget */
    class_1309 method_5968();
}
