// Stand-in for Minecraft's ServerWorldAccess (class_5425), for running the mod outside the game.
package net.minecraft;

public interface class_5425 extends class_1936 {
}
