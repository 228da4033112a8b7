// Stand-in for Minecraft's  (class_5601), for running the mod outside the game.
package net.minecraft;

public class class_5601 {

}
