package fr.briritia.omegaarsenal.util;

/**
 * Common easing curves on t ∈ [0, 1] (apart from {@link #lerp} and {@link #clamp01}).
 */
public final class Easing {
    private Easing() {
    }

    public static float clamp01(float t) {
        return t < 0.0F ? 0.0F : Math.min(t, 1.0F);
    }

    /** Linear interpolation from {@code a} to {@code b}; {@code t} comes first. */
    public static float lerp(float t, float a, float b) {
        return a + (b - a) * t;
    }

    public static float smoothstep(float t) {
        t = clamp01(t);
        return t * t * (3.0F - 2.0F * t);
    }

    public static float inQuad(float t) {
        return t * t;
    }

    public static float outQuad(float t) {
        return 1.0F - (1.0F - t) * (1.0F - t);
    }

    public static float inCubic(float t) {
        return t * t * t;
    }

    public static float outCubic(float t) {
        float u = 1.0F - t;
        return 1.0F - u * u * u;
    }

    public static float inOutSine(float t) {
        return (float) (-(Math.cos(Math.PI * t) - 1.0) / 2.0);
    }

    /** Overshoots the target slightly before settling on it. */
    public static float outBack(float t) {
        float c1 = 1.70158F;
        float c3 = c1 + 1.0F;
        float u = t - 1.0F;
        return 1.0F + c3 * u * u * u + c1 * u * u;
    }

    public static float outExpo(float t) {
        return t >= 1.0F ? 1.0F : (float) (1.0 - Math.pow(2.0, -10.0 * t));
    }

    /** Quick rise over the fraction {@code attack}, then a fall back to 0 at t = 1. */
    public static float pulse(float t, float attack) {
        t = clamp01(t);
        if (t < attack) {
            return attack <= 0.0F ? 1.0F : outQuad(t / attack);
        }
        return 1.0F - smoothstep((t - attack) / Math.max(1.0E-6F, 1.0F - attack));
    }
}
