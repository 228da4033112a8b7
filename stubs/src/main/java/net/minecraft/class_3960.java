// Stand-in for Minecraft's  (class_3960), for running the mod outside the game.
package net.minecraft;

public class class_3960 {

}
