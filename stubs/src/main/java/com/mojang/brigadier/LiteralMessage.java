// Stand-in for Brigadier's LiteralMessage, for running the mod outside the game.
package com.mojang.brigadier;

/** A message that is just a fixed string. */
public final class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
