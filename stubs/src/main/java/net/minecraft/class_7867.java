// Stand-in for Minecraft's  (class_7867), for running the mod outside the game.
package net.minecraft;

public class class_7867 {

}
