// Stand-in for Minecraft's  (class_8059), for running the mod outside the game.
package net.minecraft;

public interface class_8059 extends class_1860<class_9697> {

}
