package fr.briritia.omegaarsenal.util;

/**
 * Stateless 3D value noise. Hash-based rather than gradient noise:
 * deterministic for a given seed and smooth once interpolated.
 */
public final class Noise {
    private Noise() {
    }

    /** Integer lattice hash mixed with the seed. */
    private static int hash(int x, int y, int z, long seed) {
        long h = seed ^ 0x9E3779B97F4A7C15L;
        h ^= x * 7146057691288625177L;
        h ^= y * -8306560040656073257L;
        h ^= z * -4417276706812531889L;
        h = (h ^ (h >>> 29)) * -4658895280553007687L;
        h ^= h >>> 32;
        return (int) h;
    }

    /** Lattice value, roughly in [-1, 1]. */
    public static float value(int x, int y, int z, long seed) {
        // Takes the low 24 bits of the hash and divides them by 2^23 - 1, giving 0 to about 2,
        // then shifts down by 1. For example, 0 maps to -1 and 0xFFFFFF maps to about 1.0000001.
        return ((hash(x, y, z, seed) & 0xFFFFFF) / 8.388607E06F) - 1.0F;
    }

    private static float fade(float t) {
        // Smoothstep 3t^2 - 2t^3 has zero slope at 0 and 1, so neighbouring cells meet without
        // visible creases. For example, t = 0.5 stays 0.5 and t = 0.25 becomes 0.15625.
        return t * t * (3.0F - 2.0F * t);
    }

    /** Trilinearly interpolated value noise at an arbitrary point. */
    public static float smooth(float x, float y, float z, long seed) {
        // Uses floor rather than an int cast because the cast truncates toward zero. With a cast,
        // x = -0.5 would land in cell 0 with a negative fraction.
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        int z0 = (int) Math.floor(z);
        float fx = fade(x - x0);
        float fy = fade(y - y0);
        float fz = fade(z - z0);

        float c000 = value(x0, y0, z0, seed);
        float c100 = value(x0 + 1, y0, z0, seed);
        float c010 = value(x0, y0 + 1, z0, seed);
        float c110 = value(x0 + 1, y0 + 1, z0, seed);
        float c001 = value(x0, y0, z0 + 1, seed);
        float c101 = value(x0 + 1, y0, z0 + 1, seed);
        float c011 = value(x0, y0 + 1, z0 + 1, seed);
        float c111 = value(x0 + 1, y0 + 1, z0 + 1, seed);

        float x00 = Easing.lerp(fx, c000, c100);
        float x10 = Easing.lerp(fx, c010, c110);
        float x01 = Easing.lerp(fx, c001, c101);
        float x11 = Easing.lerp(fx, c011, c111);
        float y0v = Easing.lerp(fy, x00, x10);
        float y1v = Easing.lerp(fy, x01, x11);
        return Easing.lerp(fz, y0v, y1v);
    }

    /** Two octaves of smooth noise. */
    public static float fbm(float x, float y, float z, long seed) {
        // The weights sum to 1.0, so the result keeps the range of smooth(). The offset seed stops
        // the finer octave from repeating the coarse one's lattice values.
        return smooth(x, y, z, seed) * 0.7F
                + smooth(x * 2.3F, y * 2.3F, z * 2.3F, seed + 17L) * 0.3F;
    }
}
