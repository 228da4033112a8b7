// Stand-in for Minecraft's  (class_242), for running the mod outside the game.
package net.minecraft;

public class class_242 {

}
