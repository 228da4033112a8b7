// Stand-in for Minecraft's Style (class_2583), for running the mod outside the game.
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;

    private class_2583(Integer color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** withColor (0xRRGGBB) */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, italic);
    }

    /** withBold */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic);
    }

    /**
     * Reset, underline and other non-color codes leave the style unchanged here; Minecraft applies
     * them.
     */
    class_2583 withFormatting(class_124 formatting) {
        if (formatting == class_124.field_1067) {
            return method_10982(true);
        }
        if (formatting == class_124.field_1056) {
            return method_10978(true);
        }
        Integer rgb = formatting.colorValue();
        return rgb == null ? this : new class_2583(rgb, bold, italic);
    }

    /** The RGB color, or null when unset. */
    public Integer color() {
        return color;
    }

    /** isBold */
    public boolean method_10984() {
        return bold == Boolean.TRUE;
    }

    /** isItalic */
    public boolean method_10966() {
        return italic == Boolean.TRUE;
    }
}
