// Stand-in for Minecraft's GeneratorOptions (class_5285), for running the mod outside the game.
package net.minecraft;

public class class_5285 {

}
