package fr.briritia.omegaarsenal.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flat, distance-sorted block offsets inside a sphere of a given radius, built once per radius
 * and cached: the 3-D counterpart of {@link ColumnShape}.
 *
 * <p>Each entry packs its offset into one int, 10 bits per axis:
 *
 * <pre>dx = ((packed >>> 20) & 0x3FF) - BIAS
 * dy = ((packed >>> 10) & 0x3FF) - BIAS
 * dz = (packed & 0x3FF) - BIAS</pre>
 */
final class CraterShape {
    private static final Map<Integer, CraterShape> CACHE = new ConcurrentHashMap<>();

    private static final int BIAS = 512;

    final int radius;
    final int[] offsets; // packed, ascending by distance
    final float[] distances;

    private CraterShape(int radius, int[] offsets, float[] distances) {
        this.radius = radius;
        this.offsets = offsets;
        this.distances = distances;
    }

    static CraterShape of(int radius) {
        int clamped = Math.max(1, Math.min(radius, BIAS - 1));
        return CACHE.computeIfAbsent(clamped, CraterShape::build);
    }

    int size() {
        return offsets.length;
    }

    static int dx(int packed) {
        return ((packed >>> 20) & 0x3FF) - BIAS;
    }

    static int dy(int packed) {
        return ((packed >>> 10) & 0x3FF) - BIAS;
    }

    static int dz(int packed) {
        return (packed & 0x3FF) - BIAS;
    }

    private static int pack(int dx, int dy, int dz) {
        return ((dx + BIAS) << 20) | ((dy + BIAS) << 10) | (dz + BIAS);
    }

    private static CraterShape build(int radius) {
        int maxSq = radius * radius + radius;
        // Counting sort by squared distance.
        int[] counts = new int[maxSq + 2];
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int d2 = dx * dx + dy * dy + dz * dz;
                    if (d2 <= maxSq) {
                        counts[d2 + 1]++;
                    }
                }
            }
        }
        for (int i = 1; i < counts.length; i++) {
            counts[i] += counts[i - 1];
        }
        int total = counts[counts.length - 1];
        int[] offsets = new int[total];
        float[] distances = new float[total];
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int d2 = dx * dx + dy * dy + dz * dz;
                    if (d2 > maxSq) {
                        continue;
                    }
                    int index = counts[d2]++;
                    offsets[index] = pack(dx, dy, dz);
                    distances[index] = (float) Math.sqrt(d2);
                }
            }
        }
        return new CraterShape(radius, offsets, distances);
    }
}
