// Stand-in for Minecraft's DefaultedRegistry (class_7922), for running the mod outside the game.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
    /** getDefaultId */
    class_2960 method_10137();
}
