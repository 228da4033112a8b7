// Stand-in for Minecraft's BlockRenderType (class_2464), for running the mod outside the game.
package net.minecraft;

public enum class_2464 {
    /** INVISIBLE */
    field_11455,
    /** MODEL */
    field_11458
}
