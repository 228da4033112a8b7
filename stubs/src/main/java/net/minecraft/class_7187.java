// Stand-in for Minecraft's AnimationHelper (class_7187), for running the mod outside the game.
package net.minecraft;

public class class_7187 {
    /** AnimationHelper.createScalingVector */
    public static org.joml.Vector3f method_41822(double p0, double p1, double p2) {
        throw new UnsupportedOperationException("class_7187.method_41822");
    }

    /** AnimationHelper.createTranslationalVector */
    public static org.joml.Vector3f method_41823(float p0, float p1, float p2) {
        throw new UnsupportedOperationException("class_7187.method_41823");
    }

    /** AnimationHelper.animate */
    public static void method_41827(class_5597 p0, class_7184 p1, long p2, float p3, org.joml.Vector3f p4) {
        throw new UnsupportedOperationException("class_7187.method_41827");
    }

    /** AnimationHelper.createRotationalVector */
    public static org.joml.Vector3f method_41829(float p0, float p1, float p2) {
        throw new UnsupportedOperationException("class_7187.method_41829");
    }
}
