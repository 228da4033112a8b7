// Stand-in for Minecraft's  (class_1114), for running the mod outside the game.
package net.minecraft;

public class class_1114 {

}
