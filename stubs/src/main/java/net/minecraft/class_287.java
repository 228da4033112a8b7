// Stand-in for Minecraft's BufferBuilder (class_287), for running the mod outside the game.
package net.minecraft;

public class class_287 implements class_4588 {
    /** BufferBuilder.end */
    public class_9801 method_60800() {
        throw new UnsupportedOperationException("class_287.method_60800");
    }
}
