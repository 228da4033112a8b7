// Stand-in for Minecraft's Nameable (class_1275), for running the mod outside the game.
package net.minecraft;

public interface class_1275 {
    /** getName */
    class_2561 method_5477();

    /** getCustomName */
    class_2561 method_5797();

    /** hasCustomName */
    boolean method_16914();
}
