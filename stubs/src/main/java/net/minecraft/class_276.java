// Stand-in for Minecraft's Framebuffer (class_276), for running the mod outside the game: a size and
// attachment ids, no GL storage.
package net.minecraft;

public abstract class class_276 {
    private static int nextId = 1;

    /** Framebuffer.fbo */
    public int field_1476 = nextId++;
    /** Framebuffer.textureHeight */
    public int field_1481;
    /** Framebuffer.textureWidth */
    public int field_1482;
    private final int color = nextId++;
    private final int depth = nextId++;

    protected class_276(int width, int height) {
        field_1482 = width;
        field_1481 = height;
    }

    /** Framebuffer.resize */
    public void method_1234(int width, int height, boolean getError) {
        field_1482 = width;
        field_1481 = height;
    }

    /** Framebuffer.beginWrite */
    public void method_1235(boolean setViewport) {
    }

    /** Framebuffer.copyDepthFrom */
    public void method_29329(class_276 other) {
    }

    /** Framebuffer.getColorAttachment */
    public int method_30277() {
        return color;
    }

    /** Framebuffer.getDepthAttachment */
    public int method_30278() {
        return depth;
    }

    /** Framebuffer.setTexFilter */
    public void method_58226(int filter) {
    }
}
