// Stand-in for Minecraft's  (class_3955), for running the mod outside the game.
package net.minecraft;

public interface class_3955 {

}
