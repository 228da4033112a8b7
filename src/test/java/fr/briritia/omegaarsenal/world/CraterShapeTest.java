/*
 * Checks that CraterShape.of(12) returns the same cached instance, holds every offset inside the
 * radius, and lists them in ascending distance from the centre.
 */
package fr.briritia.omegaarsenal.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CraterShapeTest {

    @Test
    void offsetsCoverTheSphereInAscendingDistance() {
        CraterShape shape = CraterShape.of(12);
        assertSame(shape, CraterShape.of(12));
        int inside = 0;
        for (int dx = -12; dx <= 12; dx++) {
            for (int dy = -12; dy <= 12; dy++) {
                for (int dz = -12; dz <= 12; dz++) {
                    // The bound 12 * 12 + 12 = 156 is a little above 144, so points up to
                    // sqrt(156) ≈ 12.49 away count as inside.
                    if (dx * dx + dy * dy + dz * dz <= 12 * 12 + 12) {
                        inside++;
                    }
                }
            }
        }
        assertEquals(inside, shape.size());
        for (int i = 0; i < shape.size(); i++) {
            // Each offset is a packed int, decoded by dx, dy and dz, and its stored distance must
            // match the Euclidean length.
            int p = shape.offsets[i];
            int dx = CraterShape.dx(p);
            int dy = CraterShape.dy(p);
            int dz = CraterShape.dz(p);
            assertEquals(Math.sqrt(dx * dx + dy * dy + dz * dz), shape.distances[i], 1e-4);
            assertTrue(i == 0 || shape.distances[i - 1] <= shape.distances[i]);
        }
        // The OR of the three parts is 0 only when all three are 0, so the first offset must be
        // the centre.
        assertEquals(0, CraterShape.dx(shape.offsets[0]) | CraterShape.dy(shape.offsets[0]) | CraterShape.dz(shape.offsets[0]));
    }
}
