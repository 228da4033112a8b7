// Stand-in for Minecraft's Unit (class_3902), for running the mod outside the game.
package net.minecraft;

public enum class_3902 {
    /** INSTANCE */
    field_17274
}
