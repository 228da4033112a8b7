// Stand-in for Minecraft's CloudRenderMode (class_4063), for running the mod outside the game.
package net.minecraft;

public enum class_4063 {
    /** OFF */
    field_18162,
    /** FAST */
    field_18163,
    /** FANCY */
    field_18164
}
