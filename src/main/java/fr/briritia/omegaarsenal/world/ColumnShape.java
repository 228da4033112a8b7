/*
 * Precomputes, for a horizontal radius, every (dx, dz) offset inside a disc, sorted by squared
 * distance from the centre and paired with its true distance, so callers can visit columns
 * nearest-first. `of` clamps the radius and shares one immutable-by-convention instance per radius
 * through a concurrent cache, and `dx`/`dz` unpack the entries.
 */
package fr.briritia.omegaarsenal.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flat, distance-sorted column offsets for a given horizontal radius, built once per radius
 * and cached.
 *
 * <p>Each entry packs its horizontal offset into one int:
 *
 * <pre>dx = ((packed >>> 11) & 0x7FF) - BIAS
 * dz = (packed & 0x7FF) - BIAS</pre>
 */
final class ColumnShape {
    private static final Map<Integer, ColumnShape> CACHE = new ConcurrentHashMap<>();

    private static final int BIAS = 1024;

    final int radius;
    final int[] offsets; // packed ((dx + BIAS) << 11) | (dz + BIAS), ascending by distance
    final float[] distances;

    private ColumnShape(int radius, int[] offsets, float[] distances) {
        this.radius = radius;
        this.offsets = offsets;
        this.distances = distances;
    }

    static ColumnShape of(int radius) {
        // The clamp keeps offsets within ±1000, which fits the 11-bit fields after the 1024 bias;
        // of(0) and of(1) return the same cached shape.
        int clamped = Math.max(1, Math.min(radius, 1000));
        return CACHE.computeIfAbsent(clamped, ColumnShape::build);
    }

    int size() {
        return offsets.length;
    }

    static int dx(int packed) {
        return ((packed >>> 11) & 0x7FF) - BIAS;
    }

    static int dz(int packed) {
        return (packed & 0x7FF) - BIAS;
    }

    private static int pack(int dx, int dz) {
        return ((dx + BIAS) << 11) | (dz + BIAS);
    }

    private static ColumnShape build(int radius) {
        // The extra + radius widens the disc slightly. For radius 2, maxSq is 6, so (2,1) at d²=5
        // is kept but (2,2) at 8 is not.
        int maxSq = radius * radius + radius;
        // Counting sort by squared distance.
        int[] counts = new int[maxSq + 2];
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int d2 = dx * dx + dz * dz;
                if (d2 <= maxSq) {
                    // Counting one slot ahead lets the prefix sum leave counts[d2] as the first
                    // index for that distance.
                    counts[d2 + 1]++;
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
            for (int dz = -radius; dz <= radius; dz++) {
                int d2 = dx * dx + dz * dz;
                if (d2 > maxSq) {
                    continue;
                }
                // The post-increment places equal distances in the dx-then-dz loop order.
                int index = counts[d2]++;
                offsets[index] = pack(dx, dz);
                distances[index] = (float) Math.sqrt(d2);
            }
        }
        return new ColumnShape(radius, offsets, distances);
    }
}
