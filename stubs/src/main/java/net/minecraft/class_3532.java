// Stand-in for Minecraft's MathHelper (class_3532), for running the mod outside the game.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** sin */
    public static float method_15374(float v) {
        // This sine is exact; the game reads a precomputed table, so its values can differ
        // slightly.
        return (float) Math.sin(v);
    }

    /** cos */
    public static float method_15362(float v) {
        // This cosine is exact too, unlike the game's table-based one.
        return (float) Math.cos(v);
    }

    /** sqrt */
    public static float method_15355(float v) {
        return (float) Math.sqrt(v);
    }

    /** floor */
    public static int method_15357(double v) {
        return (int) Math.floor(v);
    }

    /** ceil */
    public static int method_15384(double v) {
        return (int) Math.ceil(v);
    }

    /** ceil */
    public static int method_15386(float v) {
        return (int) Math.ceil(v);
    }

    /** clamp */
    public static double method_15350(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    /** clamp */
    public static float method_15363(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    /** atan2 */
    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    /** wrapDegrees */
    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) {
            d -= 360.0;
        }
        if (d < -180.0) {
            d += 360.0;
        }
        return d;
    }

    /** wrapDegrees */
    public static float method_15393(float degrees) {
        return (float) method_15338(degrees);
    }

    /** lerp */
    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** lerp */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** lerp */
    public static int method_48781(float delta, int start, int end) {
        return start + method_15375(delta * (end - start));
    }

    /** floor (float) */
    public static int method_15375(float v) {
        return (int) Math.floor(v);
    }
}
