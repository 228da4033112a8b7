// Stand-in for Minecraft's BufferBuilder (class_287), for running the mod outside the game: counts its vertices.
package net.minecraft;

public class class_287 implements class_4588 {
    private int vertices;

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        vertices++;
        return this;
    }

    /** BufferBuilder.end */
    public class_9801 method_60800() {
        return new class_9801(vertices);
    }
}
