// Stand-in for Minecraft's  (class_4071), for running the mod outside the game.
package net.minecraft;

public abstract class class_4071 {

}
