// Stand-in for Minecraft's Framebuffer (class_276), for running the mod outside the game.
package net.minecraft;

public abstract class class_276 {
    /** Framebuffer.fbo */
    public int field_1476;

    /** Framebuffer.textureHeight */
    public int field_1481;

    /** Framebuffer.textureWidth */
    public int field_1482;

    /** Framebuffer.resize */
    public void method_1234(int p0, int p1, boolean p2) {
        throw new UnsupportedOperationException("class_276.method_1234");
    }

    /** Framebuffer.beginWrite */
    public void method_1235(boolean p0) {
        throw new UnsupportedOperationException("class_276.method_1235");
    }

    /** Framebuffer.copyDepthFrom */
    public void method_29329(class_276 p0) {
        throw new UnsupportedOperationException("class_276.method_29329");
    }

    /** Framebuffer.getColorAttachment */
    public int method_30277() {
        throw new UnsupportedOperationException("class_276.method_30277");
    }

    /** Framebuffer.getDepthAttachment */
    public int method_30278() {
        throw new UnsupportedOperationException("class_276.method_30278");
    }

    /** Framebuffer.setTexFilter */
    public void method_58226(int p0) {
        throw new UnsupportedOperationException("class_276.method_58226");
    }
}
