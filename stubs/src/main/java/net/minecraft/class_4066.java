// Stand-in for Minecraft's ParticlesMode (class_4066), for running the mod outside the game.
package net.minecraft;

public enum class_4066 {
    /** ALL */
    field_18197,
    /** DECREASED */
    field_18198,
    /** MINIMAL */
    field_18199
}
