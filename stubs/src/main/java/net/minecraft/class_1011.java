// Stand-in for Minecraft's NativeImage (class_1011), for running the mod outside the game.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    /** NativeImage.writeTo */
    public void method_4314(java.nio.file.Path p0) {
        throw new UnsupportedOperationException("class_1011.method_4314");
    }
    @Override
    public void close() {
    }
}
