// Stand-in for Brigadier's Message, for running the mod outside the game.
package com.mojang.brigadier;

/** A piece of text shown to the user (Minecraft's Text implements it). */
public interface Message {
    /** The plain text of this message. */
    String getString();
}
