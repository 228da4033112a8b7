// Stand-in for Minecraft's ModelTransform (class_5603), for running the mod outside the game.
package net.minecraft;

public class class_5603 {
    /** ModelTransform.NONE */
    public static class_5603 field_27701;

    /** ModelTransform.of */
    public static class_5603 method_32091(float p0, float p1, float p2, float p3, float p4, float p5) {
        throw new UnsupportedOperationException("class_5603.method_32091");
    }
}
