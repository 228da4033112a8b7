// Stand-in for Minecraft's BufferRenderer (class_286), for running the mod outside the game.
package net.minecraft;

public class class_286 {
    /** BufferRenderer.drawWithGlobalProgram */
    public static void method_43433(class_9801 p0) {
        throw new UnsupportedOperationException("class_286.method_43433");
    }
}
