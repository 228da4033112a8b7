package fr.briritia.omegaarsenal.client.nemesis;

import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.jetbrains.annotations.Nullable;

/**
 * Body poses for the sequence owner: model-part overrides blended over the vanilla animation for
 * the sequence's 200 ticks, mirrored for a left-handed holder, with the overlay parts kept in sync.
 */
public final class NemesisPoses {

    private NemesisPoses() {
    }

    /** Pose angles, written for the right arm (mirrored for a left-handed holder). */
    private record Angles(float crouch, float headPitch, float rArmPitch, float rArmYaw, float rArmRoll,
                          float lArmPitch, float lArmYaw, float lArmRoll) {
        /**
         * t=0 gives this pose and t=1 gives o, per component.
         */
        Angles lerp(Angles o, float t) {
            return new Angles(l(crouch, o.crouch, t), l(headPitch, o.headPitch, t),
                    l(rArmPitch, o.rArmPitch, t), l(rArmYaw, o.rArmYaw, t), l(rArmRoll, o.rArmRoll, t),
                    l(lArmPitch, o.lArmPitch, t), l(lArmYaw, o.lArmYaw, t), l(lArmRoll, o.lArmRoll, t));
        }

        private static float l(float a, float b, float t) {
            return a + (b - a) * t;
        }
    }

    private static final Angles MOUTH = new Angles(0.00f, 0.08f, -1.95f, -0.62f, 0.12f, -0.12f, 0.0f, -0.08f);
    private static final Angles CHEST = new Angles(0.00f, 0.38f, -1.05f, -0.42f, 0.00f, -0.15f, 0.0f, -0.08f);
    /** Pointing pose: the free arm raised forward, head lifted. */
    private static final Angles POINT = new Angles(0.00f, -0.55f, -1.0f, -0.40f, 0.00f, -2.75f, 0.10f, -0.12f);
    /** Brace pose: slight crouch, the free hand swung across toward the other arm. */
    private static final Angles BRACE = new Angles(0.45f, 0.25f, -0.95f, -0.45f, 0.00f, -1.7f, 0.75f, 0.00f);

    public static boolean isTalking(float age) {
        // Talking windows are ticks 2–26 and 138–149.
        return (age >= 2f && age < 26f) || (age >= 138f && age < 149f);
    }

    // --- arm-pitch recorder -------------------------------------------------

    private static int lastEntity = -1;
    /**
     * Holds only one entity's pitches; a new recording replaces the previous entity's.
     */
    private static float lastRight, lastLeft;

    /** Records the animated arm pitches of the given entity's model. */
    public static void recordArms(class_1309 entity, class_591<?> model) {
        lastEntity = entity.method_5628();
        lastRight = model.field_3401.field_3654;
        lastLeft = model.field_27433.field_3654;
    }

    /** The recorded arm pitch, or {@code NaN} when the last recording belongs to another entity. */
    public static float armPitch(class_1309 entity, boolean left) {
        // Callers must check for NaN before using the result.
        if (entity.method_5628() != lastEntity) return Float.NaN;
        return left ? lastLeft : lastRight;
    }

    private static float tickDelta() {
        return class_310.method_1551().method_60646().method_60637(true);
    }

    /** Target pose for the given sequence age, or null outside the sequence. */
    @Nullable
    private static Angles anglesAt(float age) {
        // Each pose branch's interpolation input stays within 0–1 because of the tick bounds
        // around it.
        if (age < 0 || age >= 200f) return null;
        if (age < 30f) return MOUTH;
        if (age < 36f) return MOUTH.lerp(CHEST, Easing.smoothstep((age - 30f) / 6f));
        if (age < 54f) return CHEST;
        if (age < 60f) return CHEST.lerp(POINT, Easing.outCubic(Easing.clamp01((age - 54f) / 6f)));
        if (age < 70f) return POINT;
        if (age < 76f) return POINT.lerp(CHEST, Easing.smoothstep((age - 70f) / 6f));
        if (age < 136f) return CHEST;
        if (age < 140f) return CHEST.lerp(MOUTH, Easing.smoothstep((age - 136f) / 4f));
        if (age < 150f) return MOUTH;
        // brace, hold, then relax back to the chest pose
        if (age < 153f) return MOUTH.lerp(BRACE, Easing.outCubic((age - 150f) / 3f));
        if (age < 166f) return BRACE;
        // Relaxes over ticks 166–176, then holds CHEST until tick 200.
        return BRACE.lerp(CHEST, Easing.smoothstep(Easing.clamp01((age - 150f - 16f) / 10f)));
    }

    /** Blend weight: eases in over the first five ticks and out from tick 186. */
    private static float weightAt(float age) {
        // 0 at tick 0, 1 from tick 5 to 186, back to 0 at tick 198.
        return Easing.smoothstep(Easing.clamp01(age / 5f))
                * (1f - Easing.smoothstep(Easing.clamp01((age - 186f) / 12f)));
    }

    public static boolean apply(class_591<?> model, class_1309 entity) {
        if (NemesisClient.isEmpty()) return false;
        NemesisClient.Sequence s = NemesisClient.forOwner(entity.method_5628());
        if (s == null) return false;
        float age = s.age(tickDelta());
        Angles target = anglesAt(age);
        float w = weightAt(age);
        // Returning false leaves the incoming animation untouched.
        if (target == null || w <= 0.001f) return false;

        // per-player handedness: mirror the pose for a left-handed holder
        boolean leftHanded = entity.method_6068() == class_1306.field_6182;
        // The holder's main arm takes the r* angles and the other arm takes the l* angles.
        class_630 radioArm = leftHanded ? model.field_27433 : model.field_3401;
        class_630 freeArm = leftHanded ? model.field_3401 : model.field_27433;
        // Mirroring negates only yaw and roll; pitch is the same on both sides.
        float mirror = leftHanded ? -1f : 1f;

        // crouch: tilt the body and shift the pivots the way sneaking does
        float t = target.crouch * w;
        // Body pitch moves toward half the crouch value.
        model.field_3391.field_3654 = mix(model.field_3391.field_3654, 0.5f * target.crouch, w);
        model.field_3392.field_3655 = class_3532.method_16439(t, 0.1f, 4.0f);
        model.field_3397.field_3655 = class_3532.method_16439(t, 0.1f, 4.0f);
        model.field_3392.field_3656 = class_3532.method_16439(t, 12.0f, 12.2f);
        model.field_3397.field_3656 = class_3532.method_16439(t, 12.0f, 12.2f);
        model.field_3398.field_3656 = class_3532.method_16439(t, 0.0f, 4.2f);
        model.field_3391.field_3656 = class_3532.method_16439(t, 0.0f, 3.2f);
        model.field_27433.field_3656 = class_3532.method_16439(t, 2.0f, 5.2f);
        model.field_3401.field_3656 = class_3532.method_16439(t, 2.0f, 5.2f);

        set(radioArm, target.rArmPitch + 0.4f * target.crouch, mirror * target.rArmYaw, mirror * target.rArmRoll, w);
        set(freeArm, target.lArmPitch + 0.4f * target.crouch, mirror * target.lArmYaw, mirror * target.lArmRoll, w);
        // Head pitch is blended by weight only; the crouch does not change it.
        model.field_3398.field_3654 = mix(model.field_3398.field_3654, target.headPitch, w);
        // sync the overlay copies so they follow the pose
        model.field_3394.method_17138(model.field_3398);
        model.field_3482.method_17138(model.field_3397);
        model.field_3479.method_17138(model.field_3392);
        model.field_3484.method_17138(model.field_27433);
        model.field_3486.method_17138(model.field_3401);
        model.field_3483.method_17138(model.field_3391);
        return true;
    }

    private static void set(class_630 part, float pitch, float yaw, float roll, float w) {
        part.field_3654 = mix(part.field_3654, pitch, w);
        part.field_3675 = mix(part.field_3675, yaw, w);
        part.field_3674 = mix(part.field_3674, roll, w);
    }

    private static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
