/*
 * Builds the keyframed clips for a model with four vanes, three rings, a lens, a barrel, a root
 * and three radiators, plus a per-frame procedural layer. Each clip takes a builder sized to its
 * length, gets the shared vane rotation track from vanes(), adds its own tracks, and is built once
 * into a static constant. Neighbouring clips mostly share end and start values, so blending
 * between them has no jump. WeaponAnimator applies these clips first and then calls procedural(),
 * which adds ring spin and shake on top.
 */
package fr.briritia.omegaarsenal.client.animation;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.render.item.WeaponModel;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;

import net.minecraft.class_7179;
import net.minecraft.class_7184;
import net.minecraft.class_7186;
import net.minecraft.class_7187;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class HeliosAnimations {

    private HeliosAnimations() {}

    /**
     * Each name gets its own copy of the same rotation keyframes in vanes(), so all four vanes
     * always move together.
     */
    private static final String[] VANES = {"vane_1", "vane_2", "vane_3", "vane_4"};

    /**
     * Vanes dip to -3 and back over 3 s while the lens pulses to 1.04; IDLE, CHARGE and BEAM call
     * method_41817 and end on their start values, while the other clips do not.
     */
    public static final class_7184 IDLE = vanes(
            class_7184.class_7185.method_41818(3.0F).method_41817(),
            new float[][]{{0.0F, 0.0F}, {1.5F, -3.0F}, {3.0F, 0.0F}})
            .method_41820("lens", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(1.0F)), kf(1.5F, s(1.04F)), kf(3.0F, s(1.0F))))
            .method_41821();

    /**
     * Vanes swing to -22 and settle at -20, and the barrel kicks to z 1.2 and settles at 0.9,
     * which is the offset CHARGE holds.
     */
    public static final class_7184 CHARGE_START = vanes(
            class_7184.class_7185.method_41818(0.6F),
            new float[][]{{0.0F, 0.0F}, {0.3F, -22.0F}, {0.6F, -20.0F}})
            .method_41820("barrel", new class_7179(class_7179.class_7183.field_37886,
                    kf(0.0F, t(0, 0, 0)), kf(0.25F, t(0, 0, 1.2F)), kf(0.6F, t(0, 0, 0.9F))))
            .method_41821();

    /**
     * Starts where CHARGE_START leaves the vanes (about -22) and keeps the barrel at 0.9; the
     * vanes peak at -27, which is the value FIRE starts from.
     */
    public static final class_7184 CHARGE = vanes(
            class_7184.class_7185.method_41818(0.3F).method_41817(),
            new float[][]{{0.0F, -22.0F}, {0.15F, -27.0F}, {0.3F, -22.0F}})
            .method_41820("barrel", new class_7179(class_7179.class_7183.field_37886,
                    kf(0.0F, t(0, 0, 0.9F)), kf(0.3F, t(0, 0, 0.9F))))
            .method_41820("lens", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(1.05F)), kf(0.15F, s(1.12F)), kf(0.3F, s(1.05F))))
            .method_41821();

    /**
     * Root gets a position track and a rotation track as two separate entries; both snap back
     * within 0.05 s, then ease to the offset (0, 0.3, 0.9) and pitch -3 that BEAM holds.
     */
    public static final class_7184 FIRE = vanes(
            class_7184.class_7185.method_41818(0.5F),
            new float[][]{{0.0F, -27.0F}, {0.05F, -50.0F}, {0.5F, -44.0F}})
            .method_41820("root", new class_7179(class_7179.class_7183.field_37886,
                    kf(0.0F, t(0, 0, 0)), kf(0.04F, t(0, 1.4F, 4.5F)), kf(0.3F, t(0, 0.4F, 1.2F)), kf(0.5F, t(0, 0.3F, 0.9F))))
            .method_41820("root", new class_7179(class_7179.class_7183.field_37887,
                    kf(0.0F, r(0, 0, 0)), kf(0.05F, r(-10, 0, 1.5F)), kf(0.4F, r(-3, 0, 0)), kf(0.5F, r(-3, 0, 0))))
            .method_41820("lens", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(1.1F)), kf(0.05F, s(1.5F)), kf(0.5F, s(1.2F))))
            .method_41821();

    /**
     * Holds root exactly where FIRE ends and keeps the vanes around FIRE's final -44 while the
     * lens pulses between 1.2 and 1.3.
     */
    public static final class_7184 BEAM = vanes(
            class_7184.class_7185.method_41818(0.2F).method_41817(),
            new float[][]{{0.0F, -44.0F}, {0.1F, -47.0F}, {0.2F, -44.0F}})
            .method_41820("root", new class_7179(class_7179.class_7183.field_37886,
                    kf(0.0F, t(0, 0.3F, 0.9F)), kf(0.2F, t(0, 0.3F, 0.9F))))
            .method_41820("root", new class_7179(class_7179.class_7183.field_37887,
                    kf(0.0F, r(-3, 0, 0)), kf(0.2F, r(-3, 0, 0))))
            .method_41820("lens", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(1.2F)), kf(0.1F, s(1.3F)), kf(0.2F, s(1.2F))))
            .method_41821();

    /**
     * Brings the vanes from BEAM's -44 back to IDLE's 0, while the radiators open past their rest
     * pose by 0.35 s and ease slightly back.
     */
    public static final class_7184 COOLDOWN = vanes(
            class_7184.class_7185.method_41818(2.0F),
            new float[][]{{0.0F, -44.0F}, {1.2F, -6.0F}, {2.0F, 0.0F}})
            .method_41820("radiator_left", new class_7179(class_7179.class_7183.field_37887,
                    kf(0.0F, r(0, 0, 0)), kf(0.35F, r(0, 0, 42)), kf(2.0F, r(0, 0, 38))))
            .method_41820("radiator_right", new class_7179(class_7179.class_7183.field_37887,
                    kf(0.0F, r(0, 0, 0)), kf(0.35F, r(0, 0, -42)), kf(2.0F, r(0, 0, -38))))
            .method_41820("radiator_top", new class_7179(class_7179.class_7183.field_37886,
                    kf(0.0F, t(0, 0, 0)), kf(0.35F, t(0, 1.6F, 0)), kf(2.0F, t(0, 1.4F, 0))))
            .method_41821();

    /**
     * Only the vanes move: they return from the charging angle of -22 to the resting 0.
     */
    public static final class_7184 CANCEL = vanes(
            class_7184.class_7185.method_41818(0.5F),
            new float[][]{{0.0F, -22.0F}, {0.5F, 0.0F}})
            .method_41821();

    public static void procedural(WeaponModel model, @Nullable PlayerWeaponState state, float partial) {
        float time = ClientTime.seconds(partial);
        // Without a state, the spin comes from the client clock alone, e.g. 10 s gives 4.0.
        float spin = state != null ? state.spin(partial) : time * 0.4F;
        // Rings turn at ratios 1, -1.3 and 1.7 of the same spin, so they never stay aligned.
        model.part("ring_1").field_3674 += spin;
        model.part("ring_2").field_3674 -= spin * 1.3F;
        model.part("ring_3").field_3674 += spin * 1.7F;
        // A null state still gets ring spin, but never shake.
        if (state == null) {
            return;
        }
        // Charging is checked first, so it wins over the BEAM or FIRE state; shake grows with the
        // square of the charge: 0.5 gives 0.03 + 0.25 * 0.12 = 0.06, and a full charge gives 0.15.
        if (state.charging) {
            float c = state.charge(partial);
            WeaponAnimator.shake(model, 0.03F + c * c * 0.12F, time);
        } else if (state.anim == PlayerWeaponState.Anim.BEAM || state.anim == PlayerWeaponState.Anim.FIRE) {
            // BEAM and FIRE use a fixed, much stronger shake, plus a fast pitch wobble of root.
            WeaponAnimator.shake(model, 0.32F, time);
            model.method_32008().field_3654 += (float) Math.sin(time * 41.0F) * 0.012F;
        }
    }

    /**
     * Turns [time, angle] pairs into one rotation track per vane, varying only x, and returns the
     * same builder so the caller can keep chaining.
     */
    private static class_7184.class_7185 vanes(class_7184.class_7185 builder, float[][] spin) {
        for (String vane : VANES) {
            class_7186[] frames = new class_7186[spin.length];
            for (int i = 0; i < spin.length; i++) {
                frames[i] = kf(spin[i][0], r(spin[i][1], 0, 0));
            }
            builder.method_41820(vane, new class_7179(class_7179.class_7183.field_37887, frames));
        }
        return builder;
    }

    /**
     * Every keyframe in these clips uses the same interpolation constant, field_37885.
     */
    private static class_7186 kf(float t, Vector3f value) {
        return new class_7186(t, value, class_7179.class_7181.field_37885);
    }

    private static Vector3f t(float x, float y, float z) {
        return class_7187.method_41823(x, y, z);
    }

    private static Vector3f r(float x, float y, float z) {
        return class_7187.method_41829(x, y, z);
    }

    /**
     * Scales all three axes by the same factor.
     */
    private static Vector3f s(float v) {
        return class_7187.method_41822(v, v, v);
    }
}
