// Stand-in for Brigadier's CommandExceptionType, for running the mod outside the game.
package com.mojang.brigadier.exceptions;

/** Marker for the kinds of command errors. */
public interface CommandExceptionType {
}
