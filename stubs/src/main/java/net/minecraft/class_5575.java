// Stand-in for Minecraft's TypeFilter (class_5575), for running the mod outside the game.
package net.minecraft;

public interface class_5575<B, T extends B> {
    /** downcast: the value as T, or null */
    T method_31796(B value);

    /** getBaseClass */
    Class<? extends B> method_31794();
}
