// Stand-in for Minecraft's CollisionView (class_1941), for running the mod outside the game.
package net.minecraft;

public interface class_1941 extends class_1922 {
    /** getWorldBorder */
    class_2784 method_8621();
}
