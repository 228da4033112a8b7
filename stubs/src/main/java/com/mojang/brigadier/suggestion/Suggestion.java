// Stand-in for Brigadier's Suggestion, for running the mod outside the game.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

import java.util.Objects;

/** One completion: the text that replaces a range of the line. */
public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range;
    private final String text;
    private final Message tooltip;

    public Suggestion(StringRange range, String text) {
        this(range, text, null);
    }

    public Suggestion(StringRange range, String text, Message tooltip) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
    }

    public StringRange getRange() {
        return range;
    }

    public String getText() {
        return text;
    }

    /** Extra text to show beside the completion, or null. */
    public Message getTooltip() {
        return tooltip;
    }

    /** {@code input} with this suggestion applied. */
    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(Math.min(range.getEnd(), input.length()));
    }

    /** The same completion over a wider range of {@code command}. */
    public Suggestion expand(String command, StringRange wider) {
        if (wider.equals(range)) {
            return this;
        }
        String expanded = command.substring(wider.getStart(), range.getStart()) + text
                + command.substring(range.getEnd(), wider.getEnd());
        return new Suggestion(wider, expanded, tooltip);
    }

    @Override
    public int compareTo(Suggestion other) {
        return text.compareToIgnoreCase(other.text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion other && range.equals(other.range) && text.equals(other.text)
                && Objects.equals(tooltip, other.tooltip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(range, text, tooltip);
    }

    @Override
    public String toString() {
        return "Suggestion{range=" + range + ", text='" + text + "'}";
    }
}
