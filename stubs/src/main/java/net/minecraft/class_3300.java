// Stand-in for Minecraft's ResourceManager (class_3300), for running the mod outside the game.
package net.minecraft;

public interface class_3300 extends class_5912 {

}
