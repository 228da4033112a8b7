package fr.briritia.omegaarsenal.combat;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Pure physics of the event horizon, with no world access. Mass is the growth progress in [0,1];
 * the gravitational pull is a clamped inverse-distance law plus a steep near-field term that locks
 * anything inside the "point of no return".
 */
public final class SingularityMath {
    private SingularityMath() {}

    /** Starting visual radius of the event horizon. */
    public static final float START_RADIUS = 1.2F;

    /** Inside this factor of the current radius, the pull switches to the near-field term. */
    public static final double BRINK = 1.4D;

    /** Growth curve: a smoothstep blended with a linear term, from START_RADIUS to maxRadius. */
    public static float radiusAt(float ticksAlive, int durationTicks, float maxRadius) {
        // Math.max keeps a zero duration from dividing by zero. The clamp holds t in [0,1], so the
        // radius stays at maxRadius once the duration has passed.
        float t = class_3532.method_15363(ticksAlive / Math.max(1, durationTicks), 0.0F, 1.0F);
        // The two weights sum to 1, so eased runs from 0 to 1. At t = 0.25: 0.156 * 0.75 + 0.0625
        // ≈ 0.18. At t = 0.5 it is exactly 0.5.
        float eased = t * t * (3.0F - 2.0F * t) * 0.75F + t * 0.25F;
        return START_RADIUS + (maxRadius - START_RADIUS) * eased;
    }

    /** Mass grows with the radius, [0,1]. */
    public static float mass(float radius, float maxRadius) {
        // A maxRadius below 1 divides by 1 instead, so mass then stays below 1.
        return class_3532.method_15363(radius / Math.max(1.0F, maxRadius), 0.0F, 1.0F);
    }

    /** Pull reach: grows with the mass, never collapses below 40 % of the cap. */
    public static double pullRadius(double maxPullRadius, float mass) {
        return maxPullRadius * (0.4D + 0.6D * mass);
    }

    /**
     * Acceleration vector applied onto an entity at `at`, pointing at the center. Clamped
     * inverse-distance (10 / d), strongly compensated at distances under the growing radius,
     * with a small tangential kick so captured bodies orbit instead of falling straight in, and
     * a collapse boost when the singularity is imploding.
     */
    public static class_243 pull(class_243 center, class_243 at, float mass, float radius, double accelScale, boolean collapsing) {
        class_243 delta = center.method_1020(at);
        double d = delta.method_1033();
        // An entity at the center has no direction to normalize, so it gets no pull.
        if (d < 0.001D) {
            return class_243.field_1353;
        }
        // 10 / d is capped at 6 below about 1.67 blocks and floored at 0.12 beyond about 83
        // blocks.
        double accel = accelScale * mass * class_3532.method_15350(10.0D / d, 0.12D, 6.0D);
        double innerEdge = radius * BRINK;
        // The near-field term ignores mass. With radius 2 the inner edge is 2.8; at d = 1.4, deep
        // is 0.5 and the floor is accelScale * 2.5.
        if (radius > 0.5F && d < innerEdge) {
            double deep = 1.0D - d / innerEdge;
            accel = Math.max(accel, accelScale * (0.9D + 3.2D * deep));
        }
        accel *= collapsing ? 3.0D : 1.0D;
        class_243 dir = delta.method_1021(1.0D / d);
        // The swirl is horizontal and perpendicular to dir. It is zero for a purely vertical dir,
        // so normalization is skipped then.
        class_243 swirl = new class_243(-dir.field_1350, 0.0D, dir.field_1352);
        double swirlLength = swirl.method_1033();
        if (swirlLength > 1.0E-4D) {
            swirl = swirl.method_1021(0.35D / swirlLength);
        }
        // With swirl the magnitude is about 1.06 * accel, because sqrt(1 + 0.35²) ≈ 1.06.
        return dir.method_1019(swirl).method_1021(accel);
    }
}
