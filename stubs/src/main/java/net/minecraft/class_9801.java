// Stand-in for Minecraft's  (class_9801), for running the mod outside the game.
package net.minecraft;

public class class_9801 {

}
