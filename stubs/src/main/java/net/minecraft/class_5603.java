// Stand-in for Minecraft's ModelTransform (class_5603), for running the mod outside the game.
package net.minecraft;

public record class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
    /** ModelTransform.NONE */
    public static final class_5603 field_27701 = new class_5603(0, 0, 0, 0, 0, 0);

    /** ModelTransform.of */
    public static class_5603 method_32091(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        return new class_5603(pivotX, pivotY, pivotZ, pitch, yaw, roll);
    }

    /** ModelTransform.pivot */
    public static class_5603 method_32090(float pivotX, float pivotY, float pivotZ) {
        return new class_5603(pivotX, pivotY, pivotZ, 0, 0, 0);
    }
}
