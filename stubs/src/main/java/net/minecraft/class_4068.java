// Stand-in for Minecraft's Drawable (class_4068), for running the mod outside the game.
package net.minecraft;

public interface class_4068 {
    /** Drawable.render */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
