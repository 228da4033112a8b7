// Stand-in for Minecraft's Feature (class_3031), for running the mod outside the game.
package net.minecraft;

public abstract class class_3031<FC> {
    /** generate */
    public abstract boolean place(class_5281 world, class_2794 generator, class_5819 random, class_2338 origin, FC config);
}
