// Stand-in for Minecraft's  (class_2353), for running the mod outside the game.
package net.minecraft;

public class class_2353 {

}
