package fr.briritia.omegaarsenal.util;

/**
 * Integer 0xRRGGBB colours: blends, hue, the weapons' charge palette.
 */
public final class ColorUtil {
    /** Charge palette: cyan, electric blue, violet, then white at full charge. */
    private static final int[] CHARGE = {0x42E8FF, 0x3A7BFF, 0xA040FF, 0xFFFFFF};

    private ColorUtil() {
    }

    /** Channel-by-channel blend from {@code from} to {@code to}. */
    public static int lerpRgb(float t, int from, int to) {
        t = Easing.clamp01(t);
        int r = Math.round(Easing.lerp(t, (from >> 16) & 0xFF, (to >> 16) & 0xFF));
        int g = Math.round(Easing.lerp(t, (from >> 8) & 0xFF, (to >> 8) & 0xFF));
        int b = Math.round(Easing.lerp(t, from & 0xFF, to & 0xFF));
        return (r << 16) | (g << 8) | b;
    }

    /** 0..1 components to an integer ARGB. */
    public static int argb(float a, float r, float g, float b) {
        return (channel(a) << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    public static float r(int rgb) {
        return ((rgb >> 16) & 0xFF) / 255.0F;
    }

    public static float g(int rgb) {
        return ((rgb >> 8) & 0xFF) / 255.0F;
    }

    public static float b(int rgb) {
        return (rgb & 0xFF) / 255.0F;
    }

    /** Colour of a charge between 0 and 1. */
    public static int chargeColor(float charge01) {
        return ramp(charge01, CHARGE);
    }

    /** Hue cycle; {@code t} wraps at 1. */
    public static int rainbow(float t) {
        return hsv(t, 1.0F, 1.0F);
    }

    /** Hue (wrapping at 1), saturation and value to 0xRRGGBB. */
    public static int hsv(float h, float s, float v) {
        h = (h - (float) Math.floor(h)) * 6.0F;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = v * (1.0F - s);
        float q = v * (1.0F - s * f);
        float w = v * (1.0F - s * (1.0F - f));
        return switch (sector) {
            case 0 -> rgb(v, w, p);
            case 1 -> rgb(q, v, p);
            case 2 -> rgb(p, v, w);
            case 3 -> rgb(p, q, v);
            case 4 -> rgb(w, p, v);
            default -> rgb(v, p, q);
        };
    }

    /** Gradient of several stops spread evenly over [0, 1]. */
    public static int ramp(float t, int... colors) {
        if (colors.length == 1) {
            return colors[0];
        }
        float scaled = Easing.clamp01(t) * (colors.length - 1);
        int i = Math.min((int) scaled, colors.length - 2);
        return lerpRgb(scaled - i, colors[i], colors[i + 1]);
    }

    private static int rgb(float r, float g, float b) {
        return (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    private static int channel(float v) {
        return Math.round(Easing.clamp01(v) * 255.0F);
    }
}
