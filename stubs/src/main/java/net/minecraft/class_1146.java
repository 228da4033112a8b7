// Stand-in for Minecraft's WeightedSoundSet (class_1146), for running the mod outside the game.
package net.minecraft;

public class class_1146 {
}
