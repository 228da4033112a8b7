// Stand-in for Minecraft's ScreenshotRecorder (class_318), for running the mod outside the game.
package net.minecraft;

public class class_318 {
    /** ScreenshotRecorder.takeScreenshot: the framebuffer's pixels (the stand-in draws none: opaque black) */
    public static class_1011 method_1663(class_276 framebuffer) {
        class_1011 image = new class_1011(framebuffer.field_1482, framebuffer.field_1481, false);
        for (int y = 0; y < framebuffer.field_1481; y++) {
            for (int x = 0; x < framebuffer.field_1482; x++) {
                image.method_4305(x, y, 0xFF000000);
            }
        }
        return image;
    }
}
