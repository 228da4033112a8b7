package fr.briritia.omegaarsenal.client.demo;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5498;

/**
 * Client-side free camera for cinematic demo shots: takes over the view and
 * places the camera by explicit position + look-at instead of following the
 * player. Positions and angles are interpolated between ticks for smooth
 * sub-frame motion.
 */
public final class CinematicCamera {
    private static boolean active;
    /**
     * The perspective to restore on end; it is saved only on the first begin.
     */
    private static class_5498 previous;
    private static class_243 pos = class_243.field_1353;
    private static class_243 prevPos = class_243.field_1353;
    private static float yaw;
    private static float pitch;
    private static float prevYaw;
    private static float prevPitch;

    private CinematicCamera() {}

    public static boolean isActive() {
        return active;
    }

    /** Take over the view with the player model shown. */
    public static void begin(class_243 position, class_243 lookAt) {
        begin(position, lookAt, true);
    }

    /** Take over the view; {@code showPlayer} keeps the player model visible in the shot. */
    public static void begin(class_243 position, class_243 lookAt, boolean showPlayer) {
        class_310 client = class_310.method_1551();
        // A begin while already active keeps the first saved perspective, so end restores the one
        // in use before the camera took over.
        if (!active) {
            previous = client.field_1690.method_31044();
            client.field_1690.method_31043(showPlayer ? class_5498.field_26665 : class_5498.field_26664);
        }
        active = true;
        place(position, lookAt, true);
    }

    /** Move to a new position/look-at over one tick (interpolated). */
    public static void move(class_243 position, class_243 lookAt) {
        if (active) {
            place(position, lookAt, false);
        }
    }

    private static void place(class_243 position, class_243 lookAt, boolean snap) {
        class_243 delta = lookAt.method_1020(position);
        // 57.2957763671875 converts radians to degrees. The -90 turns atan2 around the x axis into
        // the game's yaw, where 0 faces +z.
        float newYaw = (float) (class_3532.method_15349(delta.field_1350, delta.field_1352) * 57.2957763671875) - 90.0f;
        // Pitch is negated because the game's pitch is negative when looking up.
        float newPitch = (float) -(class_3532.method_15349(delta.field_1351, delta.method_37267()) * 57.2957763671875);
        // A snap sets the previous pose equal to the new one, so the first frame does not sweep in
        // from an old pose.
        if (snap) {
            prevPos = position;
            prevYaw = newYaw;
            prevPitch = newPitch;
        } else {
            prevPos = pos;
            prevYaw = yaw;
            prevPitch = pitch;
            // Interpolate the shortest way around (avoid 350° -> 10° spins).
            while (newYaw - yaw > 180.0f) {
                newYaw -= 360.0f;
            }
            while (newYaw - yaw < -180.0f) {
                newYaw += 360.0f;
            }
        }
        pos = position;
        yaw = newYaw;
        pitch = newPitch;
    }

    public static class_243 pos(float tickDelta) {
        // Blends from the previous placement to the latest; tickDelta 0 gives the previous pose
        // and 1 the latest.
        return prevPos.method_35590(pos, tickDelta);
    }

    public static float yaw(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevYaw, yaw);
    }

    public static float pitch(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevPitch, pitch);
    }

    /** Release the camera and restore the previous perspective. */
    public static void end() {
        // previous is null only if begin never ran, in which case the perspective is left alone.
        if (active && previous != null) {
            class_310.method_1551().field_1690.method_31043(previous);
        }
        active = false;
    }
}
