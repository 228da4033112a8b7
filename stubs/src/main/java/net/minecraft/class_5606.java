// Stand-in for Minecraft's ModelPartBuilder (class_5606), for running the mod outside the game.
package net.minecraft;

public class class_5606 {
    /** ModelPartBuilder.cuboid */
    public class_5606 method_32097(float p0, float p1, float p2, float p3, float p4, float p5) {
        throw new UnsupportedOperationException("class_5606.method_32097");
    }

    /** ModelPartBuilder.cuboid */
    public class_5606 method_32098(float p0, float p1, float p2, float p3, float p4, float p5, class_5605 p6) {
        throw new UnsupportedOperationException("class_5606.method_32098");
    }

    /** ModelPartBuilder.uv */
    public class_5606 method_32101(int p0, int p1) {
        throw new UnsupportedOperationException("class_5606.method_32101");
    }

    /** ModelPartBuilder.mirrored */
    public class_5606 method_32106(boolean p0) {
        throw new UnsupportedOperationException("class_5606.method_32106");
    }

    /** ModelPartBuilder.create */
    public static class_5606 method_32108() {
        throw new UnsupportedOperationException("class_5606.method_32108");
    }
}
