// Stand-in for Minecraft's Tessellator (class_289), for running the mod outside the game.
package net.minecraft;

public class class_289 {
    /** Tessellator.getInstance */
    public static class_289 method_1348() {
        throw new UnsupportedOperationException("class_289.method_1348");
    }

    /** Tessellator.begin */
    public class_287 method_60827(class_293.class_5596 p0, class_293 p1) {
        throw new UnsupportedOperationException("class_289.method_60827");
    }
}
