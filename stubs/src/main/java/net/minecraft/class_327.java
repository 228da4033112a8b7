// Stand-in for Minecraft's TextRenderer (class_327), for running the mod outside the game:
// a fixed-width font (6 pixels a character, 9 a line).
package net.minecraft;

public class class_327 {
    /** TextRenderer.getWidth */
    public int method_1727(String text) {
        return text == null ? 0 : 6 * text.length();
    }

    /** TextRenderer.getWidth */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }
}
