// Stand-in for Minecraft's  (class_7764), for running the mod outside the game.
package net.minecraft;

public class class_7764 {

}
