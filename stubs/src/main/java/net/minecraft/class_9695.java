// Stand-in for Minecraft's RecipeInput (class_9695), for running the mod outside the game.
package net.minecraft;

public interface class_9695 {
    /** getStackInSlot */
    class_1799 method_59984(int slot);

    /** getSize */
    int method_59983();
}
