// Stand-in for Minecraft's StructureWorldAccess (class_5281), for running the mod outside the game.
package net.minecraft;

public interface class_5281 extends class_5425 {
}
