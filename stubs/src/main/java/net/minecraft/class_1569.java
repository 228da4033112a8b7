// Stand-in for Minecraft's Monster (class_1569), for running the mod outside the game.
package net.minecraft;

public interface class_1569 {
}
