// Stand-in for Minecraft's CommandRegistryAccess (class_7157), for running the mod outside the game.
package net.minecraft;

public class class_7157 {
}
