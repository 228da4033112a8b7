// Stand-in for Minecraft's RegistryWrapper (class_7225), for running the mod outside the game.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
