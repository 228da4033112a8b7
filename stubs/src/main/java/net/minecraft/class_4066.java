// Stand-in for Minecraft's ParticlesMode (class_4066), for running the mod outside the game.
package net.minecraft;

public enum class_4066 {
    field_18198 /* constant DECREASED (likely) */,
    field_18199 /* constant MINIMAL (sure) */;
}
