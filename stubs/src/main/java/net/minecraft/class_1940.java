// Stand-in for Minecraft's LevelInfo (class_1940), for running the mod outside the game.
package net.minecraft;

public class class_1940 {

}
