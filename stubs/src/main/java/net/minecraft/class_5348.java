// Stand-in for Minecraft's StringVisitable (class_5348), for running the mod outside the game.
package net.minecraft;

public interface class_5348 {
    /** The plain text, translations resolved. */
    String getString();
}
