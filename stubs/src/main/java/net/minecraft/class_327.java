// Stand-in for Minecraft's TextRenderer (class_327), for running the mod outside the game.
package net.minecraft;

public class class_327 {
    /** TextRenderer.getWidth */
    public int method_1727(String p0) {
        throw new UnsupportedOperationException("class_327.method_1727");
    }

    /** TextRenderer.getWidth */
    public int method_27525(class_5348 p0) {
        throw new UnsupportedOperationException("class_327.method_27525");
    }
}
