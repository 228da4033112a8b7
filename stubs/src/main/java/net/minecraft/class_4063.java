// Stand-in for Minecraft's CloudRenderMode (class_4063), for running the mod outside the game.
package net.minecraft;

public enum class_4063 {
    field_18162 /* constant OFF (sure) */;
}
