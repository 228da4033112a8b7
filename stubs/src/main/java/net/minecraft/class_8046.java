// Stand-in for Minecraft's Ownable (class_8046), for running the mod outside the game.
package net.minecraft;

public interface class_8046 {
    /** getOwner */
    class_1297 method_24921();
}
