// Stand-in for Minecraft's ScreenshotRecorder (class_318), for running the mod outside the game.
package net.minecraft;

public class class_318 {
    /** ScreenshotRecorder.takeScreenshot */
    public static class_1011 method_1663(class_276 p0) {
        throw new UnsupportedOperationException("class_318.method_1663");
    }
}
