// Stand-in for Minecraft's Transformation (class_7179), for running the mod outside the game: a bone's
// keyframes for one target (move, rotate or scale).
package net.minecraft;

import org.joml.Vector3f;

public record class_7179(class_7182 target, class_7186... keyframes) {
    /** Interpolation: the value between keyframes {@code from} and {@code to} at {@code delta} (0-1). */
    @FunctionalInterface
    public interface class_7180 {
        Vector3f apply(Vector3f dest, float delta, class_7186[] keyframes, int from, int to, float scale);
    }

    /** Interpolations */
    public static final class class_7181 {
        /** Transformation$Interpolations.LINEAR */
        public static final class_7180 field_37884 = (dest, delta, k, from, to, scale) ->
                k[from].target().lerp(k[to].target(), delta, dest).mul(scale);
        /** Transformation$Interpolations.CUBIC (Catmull-Rom through the neighbouring keyframes) */
        public static final class_7180 field_37885 = (dest, delta, k, from, to, scale) -> {
            Vector3f p0 = k[Math.max(0, from - 1)].target();
            Vector3f p1 = k[from].target();
            Vector3f p2 = k[to].target();
            Vector3f p3 = k[Math.min(k.length - 1, to + 1)].target();
            float t2 = delta * delta;
            float t3 = t2 * delta;
            for (int i = 0; i < 3; i++) {
                float v = 0.5F * (2 * p1.get(i) + (-p0.get(i) + p2.get(i)) * delta
                        + (2 * p0.get(i) - 5 * p1.get(i) + 4 * p2.get(i) - p3.get(i)) * t2
                        + (-p0.get(i) + 3 * p1.get(i) - 3 * p2.get(i) + p3.get(i)) * t3);
                dest.setComponent(i, v * scale);
            }
            return dest;
        };

        private class_7181() {
        }
    }

    /** Target: how a value is added to a part */
    @FunctionalInterface
    public interface class_7182 {
        void apply(class_630 part, Vector3f value);
    }

    /** Targets */
    public static final class class_7183 {
        /** Transformation$Targets.TRANSLATE (pixels; y points down in model space) */
        public static final class_7182 field_37886 = (part, v) -> {
            part.field_3657 += v.x;
            part.field_3656 += v.y;
            part.field_3655 += v.z;
        };
        /** Transformation$Targets.ROTATE (radians) */
        public static final class_7182 field_37887 = (part, v) -> {
            part.field_3654 += v.x;
            part.field_3675 += v.y;
            part.field_3674 += v.z;
        };
        /** Transformation$Targets.SCALE (added to the part's scale) */
        public static final class_7182 field_37888 = (part, v) -> {
            part.xScale += v.x;
            part.yScale += v.y;
            part.zScale += v.z;
        };

        private class_7183() {
        }
    }
}
