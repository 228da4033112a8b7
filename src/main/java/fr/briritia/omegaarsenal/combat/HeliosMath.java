package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3532;

/**
 * Géométrie & profils déterministes Hélios.
 */
public final class HeliosMath {

    public static final double MUZZLE_FORWARD = 1.55;
    public static final double MUZZLE_SIDE = 0.36;
    public static final double MUZZLE_UP = -0.12;

    private HeliosMath() {
    }

    /**
     * Courbe du faisceau le long de sa longueur. Le rayon démarre au calibre du
     * canon puis s'élargit régulièrement jusqu'à {@code radius} parcouru en
     * {@code expand} blocs ; au-delà, le faisceau diverge de {@code spread} par bloc.
     */
    public record Profile(float muzzleRadius, float radius, float expand, float spread) {

        public float radiusAt(double distance) {
            // The 0.01 floor avoids dividing by zero when expand is 0.
            float u = Easing.smoothstep((float) (distance / Math.max(0.01f, expand)));
            // The spread term is zero up to expand and grows linearly beyond it.
            return muzzleRadius + (radius - muzzleRadius) * u
                    + spread * (float) Math.max(0, distance - expand);
        }
    }

    /** Angle d'ascension (degrés) selon la progression bornée à [0,1]. */
    public static float climb(float progress, float climbDegrees, float curve) {
        return climbDegrees * (float) Math.pow(Easing.clamp01(progress), curve);
    }

    /** Pitch de canon pour le balayage ascendant. */
    public static float pitchAt(float pitch0, float progress, float climbDegrees, float curve) {
        // Climb is subtracted, so pitch decreases from pitch0 as progress rises. The result is
        // clamped to [-90, 90].
        return class_3532.method_15363(pitch0 - climb(progress, climbDegrees, curve), -90f, 90f);
    }

    public static class_243 direction(float yaw, float pitch) {
        return class_243.method_1030(pitch, yaw);
    }

    /** Horizontale droite au cap donné. */
    public static class_243 right(float yaw) {
        // Converts degrees to radians.
        float r = yaw * 0.017453292F;
        return new class_243(-class_3532.method_15362(r), 0.0, -class_3532.method_15374(r));
    }

    /** Point de départ du canon droit ou gauche de la paire. */
    public static class_243 muzzle(class_243 eye, float yaw, float pitch, boolean rightSide) {
        class_243 forward = direction(yaw, pitch);
        class_243 right = right(yaw);
        // Right crossed with forward gives the up vector of the aiming frame, so the downward
        // muzzle offset tilts with pitch.
        class_243 trueUp = right.method_1036(forward);
        double side = rightSide ? MUZZLE_SIDE : -MUZZLE_SIDE;
        return eye
                .method_1019(forward.method_1021(MUZZLE_FORWARD))
                .method_1019(right.method_1021(side))
                .method_1019(trueUp.method_1021(MUZZLE_UP));
    }

    /**
     * Un bloc arrête le faisceau s'il est incassable ou si sa résistance aux
     * explosions dépasse {@code maxResistance}. L'air est toujours traversé.
     */
    public static boolean stopsBeam(class_2680 state, class_1937 level, class_2338 pos, double maxResistance) {
        if (state.method_26215()) {
            return false;
        }
        return state.method_26214(level, pos) < 0.0F
                || state.method_26204().method_9520() > maxResistance;
    }

    /** Distance parcourue par le faisceau avant le premier bloc qui l'arrête, ou {@code range}. */
    public static double traceLength(class_1937 level, class_243 origin, class_243 dir, double range, double maxResistance) {
        // Parcours de la grille des blocs le long du rayon (DDA).
        int x = class_3532.method_15357(origin.field_1352);
        int y = class_3532.method_15357(origin.field_1351);
        int z = class_3532.method_15357(origin.field_1350);
        int stepX = dir.field_1352 > 0 ? 1 : -1;
        int stepY = dir.field_1351 > 0 ? 1 : -1;
        int stepZ = dir.field_1350 > 0 ? 1 : -1;
        // A zero component gets MAX_VALUE so that axis is never the next one stepped.
        double tDeltaX = dir.field_1352 != 0 ? Math.abs(1.0 / dir.field_1352) : Double.MAX_VALUE;
        double tDeltaY = dir.field_1351 != 0 ? Math.abs(1.0 / dir.field_1351) : Double.MAX_VALUE;
        double tDeltaZ = dir.field_1350 != 0 ? Math.abs(1.0 / dir.field_1350) : Double.MAX_VALUE;
        // This is the distance, in units of t, to the first cell boundary on each axis. t counts
        // multiples of dir's length, so range and the result are in blocks only when dir has unit
        // length.
        double tMaxX = dir.field_1352 != 0 ? ((stepX > 0 ? x + 1 - origin.field_1352 : origin.field_1352 - x) * tDeltaX) : Double.MAX_VALUE;
        double tMaxY = dir.field_1351 != 0 ? ((stepY > 0 ? y + 1 - origin.field_1351 : origin.field_1351 - y) * tDeltaY) : Double.MAX_VALUE;
        double tMaxZ = dir.field_1350 != 0 ? ((stepZ > 0 ? z + 1 - origin.field_1350 : origin.field_1350 - z) * tDeltaZ) : Double.MAX_VALUE;
        class_2338.class_2339 pos = new class_2338.class_2339();
        double t = 0;
        int bottom = level.method_31607();
        int top = level.method_31600();
        // The origin cell is tested at t = 0, so a muzzle inside a stopping block yields 0.5.
        while (t <= range) {
            // Cells below the bottom, at or above the top, or in unloaded chunks are passed
            // through without stopping the beam.
            if (y >= bottom && y < top && level.method_8393(x >> 4, z >> 4)) {
                pos.method_10103(x, y, z);
                class_2680 state = level.method_8320(pos);
                if (stopsBeam(state, level, pos, maxResistance)) {
                    // Longueur minimale d'un demi-bloc.
                    return Math.max(0.5, t);
                }
            }
            // On ties X is never chosen, and a tie between Y and Z steps Z.
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                t = tMaxX;
                tMaxX += tDeltaX;
                x += stepX;
            } else if (tMaxY < tMaxZ) {
                t = tMaxY;
                tMaxY += tDeltaY;
                y += stepY;
            } else {
                t = tMaxZ;
                tMaxZ += tDeltaZ;
                z += stepZ;
            }
        }
        return range;
    }
}
