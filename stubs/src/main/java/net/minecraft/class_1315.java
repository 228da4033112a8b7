// Stand-in for Minecraft's EntityData (class_1315), for running the mod outside the game.
package net.minecraft;

public interface class_1315 {
}
