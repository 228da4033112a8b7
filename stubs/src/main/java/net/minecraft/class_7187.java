// Stand-in for Minecraft's AnimationHelper (class_7187), for running the mod outside the game: applies an
// animation's keyframes at a time to the model's named parts.
package net.minecraft;

import org.joml.Vector3f;

public class class_7187 {
    /** AnimationHelper.animate */
    public static void method_41827(class_5597<?> model, class_7184 animation, long runningTime, float scale, Vector3f temp) {
        float seconds = runningTime / 1000.0F;
        if (animation.looping() && animation.lengthInSeconds() > 0) {
            seconds %= animation.lengthInSeconds();
        }
        float t = seconds;
        animation.boneAnimations().forEach((name, transformations) -> model.child(name).ifPresent(part -> {
            for (class_7179 tr : transformations) {
                class_7186[] k = tr.keyframes();
                int to = 0;
                while (to < k.length - 1 && k[to].timestamp() < t) {
                    to++;
                }
                int from = Math.max(0, to - 1);
                float span = k[to].timestamp() - k[from].timestamp();
                float delta = span > 0 ? Math.max(0, Math.min(1, (t - k[from].timestamp()) / span)) : 0;
                k[to].interpolation().apply(temp, delta, k, from, to, scale);
                tr.target().apply(part, temp);
            }
        }));
    }

    /** AnimationHelper.createTranslationalVector */
    public static Vector3f method_41823(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** AnimationHelper.createRotationalVector (degrees in, radians out) */
    public static Vector3f method_41829(float x, float y, float z) {
        return new Vector3f(x * 0.017453292F, y * 0.017453292F, z * 0.017453292F);
    }

    /** AnimationHelper.createScalingVector (added to a scale of 1) */
    public static Vector3f method_41822(double x, double y, double z) {
        return new Vector3f((float) (x - 1.0), (float) (y - 1.0), (float) (z - 1.0));
    }
}
