// Stand-in for Minecraft's ResourceType (class_3264), for running the mod outside the game.
package net.minecraft;

public enum class_3264 {
    field_14188 /* constant CLIENT_RESOURCES (sure) */;
}
