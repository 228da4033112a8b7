// Stand-in for Minecraft's  (class_573), for running the mod outside the game.
package net.minecraft;

public class class_573 {

}
