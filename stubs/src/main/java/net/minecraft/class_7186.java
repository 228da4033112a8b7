// Stand-in for Minecraft's Keyframe (class_7186), for running the mod outside the game.
package net.minecraft;

public final class class_7186 {

}
