/*
 * Builds the keyframed clips for a model with four claws, three gyros, a core, a chamber, a root
 * and two vents, plus a per-frame procedural layer. Each clip takes a builder sized to its length,
 * gets the claw rotation track from claws(), adds its own tracks and is built into a static
 * constant. WeaponAnimator plays these clips first and then calls procedural(), which adds
 * constant spin and a shake that depends on the state on top of them.
 */
package fr.briritia.omegaarsenal.client.animation;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.render.item.WeaponModel;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;

import net.minecraft.class_630;
import net.minecraft.class_7179;
import net.minecraft.class_7184;
import net.minecraft.class_7186;
import net.minecraft.class_7187;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class OblivionAnimations {

    private OblivionAnimations() {}

    /**
     * claws() gives each of these parts an identical rotation track, so the four claws always move
     * as one.
     */
    private static final String[] CLAWS = {"claw_1", "claw_2", "claw_3", "claw_4"};

    /**
     * Claws dip to -3 and the core swells to 1.12 over 4 s; COOLDOWN ends the claws near 0 and the
     * core at 0.8, short of this clip's 1.0 start.
     */
    public static final class_7184 IDLE = claws(
            class_7184.class_7185.method_41818(4.0F).method_41817(),
            new float[][]{{0.0F, 0.0F}, {2.0F, -3.0F}, {4.0F, 0.0F}})
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(1.0F)), kf(2.0F, s(1.12F)), kf(4.0F, s(1.0F))))
            .method_41821();

    /**
     * A sharp kick in the first 0.06 s: root jumps up and forward and pitches -9, the core flashes
     * to 2.2 times its size, and everything then settles, with the claws ending at ARMED's -10.
     */
    public static final class_7184 LAUNCH = claws(
            class_7184.class_7185.method_41818(0.6F),
            new float[][]{{0.0F, 0.0F}, {0.05F, -28.0F}, {0.6F, -10.0F}})
            .method_41820("root", new class_7179(class_7179.class_7183.field_37886,
                    kf(0.0F, t(0, 0, 0)), kf(0.04F, t(0, 1.2F, 3.5F)), kf(0.45F, t(0, 0, -0.4F)), kf(0.6F, t(0, 0, 0))))
            .method_41820("root", new class_7179(class_7179.class_7183.field_37887,
                    kf(0.0F, r(0, 0, 0)), kf(0.06F, r(-9, 0, 1.5F)), kf(0.5F, r(1, 0, 0)), kf(0.6F, r(0, 0, 0))))
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(1.0F)), kf(0.04F, s(2.2F)), kf(0.3F, s(0.8F)), kf(0.6F, s(0.9F))))
            .method_41820("chamber", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(1.0F)), kf(0.06F, s(1.15F)), kf(0.6F, s(1.02F))))
            .method_41821();

    /**
     * Starts the claws at -10 and the chamber at 1.02, where LAUNCH ends, and pulses the core
     * between 0.7 and 0.85.
     */
    public static final class_7184 ARMED = claws(
            class_7184.class_7185.method_41818(1.2F).method_41817(),
            new float[][]{{0.0F, -10.0F}, {0.6F, -14.0F}, {1.2F, -10.0F}})
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(0.7F)), kf(0.6F, s(0.85F)), kf(1.2F, s(0.7F))))
            .method_41820("chamber", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(1.02F)), kf(0.6F, s(1.07F)), kf(1.2F, s(1.02F))))
            .method_41821();

    /**
     * Root pulls back to z -2 within 0.05 s while the core grows from 0.5 to 1.8 and then eases to
     * 1.0; the claws flick past 0 to +4 and then rest.
     */
    public static final class_7184 TRIGGER = claws(
            class_7184.class_7185.method_41818(0.5F),
            new float[][]{{0.0F, -12.0F}, {0.06F, 4.0F}, {0.5F, 0.0F}})
            .method_41820("root", new class_7179(class_7179.class_7183.field_37886,
                    kf(0.0F, t(0, 0, 0)), kf(0.05F, t(0, 0, -2.0F)), kf(0.35F, t(0, 0, 0.3F)), kf(0.5F, t(0, 0, 0))))
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(0.5F)), kf(0.1F, s(1.8F)), kf(0.5F, s(1.0F))))
            .method_41821();

    /**
     * Vents swing open to ±55 by 0.5 s and ease to ±50 while the core grows from 0.6 to 0.8.
     */
    public static final class_7184 COOLDOWN = claws(
            class_7184.class_7185.method_41818(1.5F),
            new float[][]{{0.0F, 0.0F}, {1.5F, 2.0F}})
            .method_41820("vent_left", new class_7179(class_7179.class_7183.field_37887,
                    kf(0.0F, r(0, 0, 0)), kf(0.5F, r(0, 0, 55)), kf(1.5F, r(0, 0, 50))))
            .method_41820("vent_right", new class_7179(class_7179.class_7183.field_37887,
                    kf(0.0F, r(0, 0, 0)), kf(0.5F, r(0, 0, -55)), kf(1.5F, r(0, 0, -50))))
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888,
                    kf(0.0F, s(0.6F)), kf(1.5F, s(0.8F))))
            .method_41821();

    public static void procedural(WeaponModel model, @Nullable PlayerWeaponState state, float partial) {
        float time = ClientTime.seconds(partial);
        // Without a state, the spin comes from the clock alone: 10 s gives 5.0.
        float spin = state != null ? state.spin(partial) : time * 0.5F;
        // Each gyro turns on a different axis field at ratios 1, 1.3 and -1.7.
        model.part("gyro_1").field_3674 += spin;
        model.part("gyro_2").field_3654 += spin * 1.3F;
        model.part("gyro_3").field_3675 -= spin * 1.7F;
        class_630 core = model.part("core");
        // The core always tumbles with the raw clock, whatever the state or clip.
        core.field_3675 += time * 1.4F;
        core.field_3654 += time * 0.6F;
        // Only ARMED shakes, by 0.05 + m² * 0.22; a mass of 1 gives 0.27, and 0.5 gives 0.105.
        if (state != null && state.anim == PlayerWeaponState.Anim.ARMED) {
            float m = state.mass(partial);
            WeaponAnimator.shake(model, 0.05F + m * m * 0.22F, time);
        }
    }

    /**
     * Builds one rotation track per claw from [time, x-angle] pairs and returns the same builder
     * for chaining.
     */
    private static class_7184.class_7185 claws(class_7184.class_7185 builder, float[][] spin) {
        for (String claw : CLAWS) {
            class_7186[] frames = new class_7186[spin.length];
            for (int i = 0; i < spin.length; i++) {
                frames[i] = kf(spin[i][0], r(spin[i][1], 0, 0));
            }
            builder.method_41820(claw, new class_7179(class_7179.class_7183.field_37887, frames));
        }
        return builder;
    }

    /**
     * Every keyframe uses the single interpolation constant field_37885.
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

    private static Vector3f s(float v) {
        return class_7187.method_41822(v, v, v);
    }
}
