// Stand-in for Minecraft's  (class_8051), for running the mod outside the game.
package net.minecraft;

public class class_8051 {

}
