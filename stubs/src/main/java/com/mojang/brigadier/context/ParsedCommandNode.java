// Stand-in for Brigadier's ParsedCommandNode, for running the mod outside the game.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** A tree node matched by a parse, with the span of the line it took. */
public final class ParsedCommandNode<S> {
    private final CommandNode<S> node;
    private final StringRange range;

    public ParsedCommandNode(CommandNode<S> node, StringRange range) {
        this.node = node;
        this.range = range;
    }

    public CommandNode<S> getNode() {
        return node;
    }

    public StringRange getRange() {
        return range;
    }

    @Override
    public String toString() {
        return node + "@" + range.getStart() + ".." + range.getEnd();
    }
}
