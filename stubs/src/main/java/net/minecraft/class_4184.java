// Stand-in for Minecraft's Camera (class_4184), for running the mod outside the game.
package net.minecraft;

public class class_4184 {
    /** Camera.setPos */
    public void method_19322(class_243 p0) {
        throw new UnsupportedOperationException("class_4184.method_19322");
    }

    /** Camera.setRotation */
    public void method_19325(float p0, float p1) {
        throw new UnsupportedOperationException("class_4184.method_19325");
    }

    /** Camera.getPos */
    public class_243 method_19326() {
        throw new UnsupportedOperationException("class_4184.method_19326");
    }

    /** Camera.getHorizontalPlane */
    public org.joml.Vector3f method_19335() {
        throw new UnsupportedOperationException("class_4184.method_19335");
    }

    /** Camera.getVerticalPlane */
    public org.joml.Vector3f method_19336() {
        throw new UnsupportedOperationException("class_4184.method_19336");
    }

    /** Camera.getRotation */
    public org.joml.Quaternionf method_23767() {
        throw new UnsupportedOperationException("class_4184.method_23767");
    }

    /** Camera.getDiagonalPlane */
    public org.joml.Vector3f method_35689() {
        throw new UnsupportedOperationException("class_4184.method_35689");
    }
}
