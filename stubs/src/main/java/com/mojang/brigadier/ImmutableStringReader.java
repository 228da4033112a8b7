// Stand-in for Brigadier's ImmutableStringReader, for running the mod outside the game.
package com.mojang.brigadier;

/** Read-only view of a {@link StringReader}: the input and the cursor in it. */
public interface ImmutableStringReader {
    String getString();

    int getCursor();

    /** The text from the cursor to the end. */
    String getRemaining();

    /** Whether {@code length} more characters can be read. */
    boolean canRead(int length);

    boolean canRead();

    /** The character at the cursor, without moving. */
    char peek();
}
