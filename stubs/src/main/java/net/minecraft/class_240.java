// Stand-in for Minecraft's  (class_240), for running the mod outside the game.
package net.minecraft;

public class class_240 {

}
