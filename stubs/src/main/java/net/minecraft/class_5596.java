// Stand-in for Minecraft's  (class_5596), for running the mod outside the game.
package net.minecraft;

public class class_5596 {

}
