/*
 * Defines the animation clips and the procedural motion for a four-clawed weapon with an orrery
 * and an emitter ring. Clips are built by passing a builder through claws, which gives all four
 * claws one shared rotation track, then chaining extra part tracks. Claw angles chain across the
 * charge sequence: CHARGE_START ends at -30, CHARGE swings -30 to -34, TRIGGER runs -34 to -44,
 * ARMED holds around -44, and COOLDOWN returns to -6, IDLE's base angle. procedural spins the
 * hoops and rings from the state or the clock, then shakes the model while charging or armed.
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

public final class CosmosAnimations {

    private CosmosAnimations() {
    }

    /**
     * Each name here gets the same rotation track in every clip, via claws.
     */
    private static final String[] CLAWS = {"claw_1", "claw_2", "claw_3", "claw_4"};

    /**
     * Four-second clip that sways the claws between -6 and -10 while the orrery breathes to 1.04.
     */
    public static final class_7184 IDLE = claws(class_7184.class_7185.method_41818(4.0f).method_41817(),
            new float[][]{{0f, -6f}, {2f, -10f}, {4f, -6f}}).method_41820("orrery", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.0f)), kf(2f, s(1.04f)), kf(4f, s(1.0f))})).method_41821();

    /**
     * The claws slam to -42 at 0.05 s and return to -10, the peak of IDLE's sway; "root" is keyed
     * twice, once through t for recoil offset and once through r for tilt.
     */
    public static final class_7184 FIRE = claws(class_7184.class_7185.method_41818(0.45f), new float[][]{{0f, -10f}, {0.05f, -42f}, {0.2f, -30f}, {0.45f, -10f}})
            .method_41820("root", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.04f, t(0f, 0.6f, 3.2f)), kf(0.25f, t(0f, 0.1f, 0.6f)), kf(0.45f, t(0f, 0f, 0f))}))
            .method_41820("root", new class_7179(class_7179.class_7183.field_37887, new class_7186[]{kf(0f, r(0f, 0f, 0f)), kf(0.05f, r(-6f, 0f, 1f)), kf(0.3f, r(-1f, 0f, 0f)), kf(0.45f, r(0f, 0f, 0f))}))
            .method_41820("emitter_ring", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.0f)), kf(0.05f, s(1.3f)), kf(0.45f, s(1.0f))}))
            .method_41820("barrel", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.04f, t(0f, 0f, 1.6f)), kf(0.35f, t(0f, 0f, 0f))})).method_41821();

    /**
     * Ends with the orrery at 1.12 and the barrel at 0.6, CHARGE's held values, so the loop picks
     * up without a jump.
     */
    public static final class_7184 CHARGE_START = claws(class_7184.class_7185.method_41818(0.6f), new float[][]{{0f, -10f}, {0.3f, -34f}, {0.6f, -30f}})
            .method_41820("orrery", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.0f)), kf(0.6f, s(1.12f))}))
            .method_41820("barrel", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.3f, t(0f, 0f, 0.8f)), kf(0.6f, t(0f, 0f, 0.6f))})).method_41821();

    /**
     * Short 0.3 s cycle; the barrel's two frames are both 0.6, so it stays extended for the whole
     * charge.
     */
    public static final class_7184 CHARGE = claws(class_7184.class_7185.method_41818(0.3f).method_41817(), new float[][]{{0f, -30f}, {0.15f, -34f}, {0.3f, -30f}})
            .method_41820("orrery", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.12f)), kf(0.15f, s(1.18f)), kf(0.3f, s(1.12f))}))
            .method_41820("barrel", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0.6f)), kf(0.3f, t(0f, 0f, 0.6f))})).method_41821();

    /**
     * Starts at the claw angle and orrery scale that CHARGE peaks at (-34, 1.18) and ends at
     * ARMED's first values (-44, 1.2).
     */
    public static final class_7184 TRIGGER = claws(class_7184.class_7185.method_41818(0.8f), new float[][]{{0f, -34f}, {0.05f, -60f}, {0.8f, -44f}})
            .method_41820("root", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.05f, t(0f, 1.2f, 4.5f)), kf(0.4f, t(0f, 0.3f, 1.0f)), kf(0.8f, t(0f, 0f, 0f))}))
            .method_41820("root", new class_7179(class_7179.class_7183.field_37887, new class_7186[]{kf(0f, r(0f, 0f, 0f)), kf(0.06f, r(-12f, 0f, 2f)), kf(0.5f, r(-2f, 0f, 0f)), kf(0.8f, r(0f, 0f, 0f))}))
            .method_41820("orrery", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.18f)), kf(0.05f, s(1.45f)), kf(0.8f, s(1.2f))}))
            .method_41820("emitter_ring", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.0f)), kf(0.05f, s(1.5f)), kf(0.8f, s(1.1f))})).method_41821();

    /**
     * Repeats every second while armed, pulsing the claws between -44 and -48 and the emitter ring
     * between 1.1 and 1.16.
     */
    public static final class_7184 ARMED = claws(class_7184.class_7185.method_41818(1.0f).method_41817(), new float[][]{{0f, -44f}, {0.5f, -48f}, {1f, -44f}})
            .method_41820("orrery", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.2f)), kf(0.5f, s(1.28f)), kf(1f, s(1.2f))}))
            .method_41820("emitter_ring", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.1f)), kf(0.5f, s(1.16f)), kf(1f, s(1.1f))})).method_41821();

    /**
     * Most of the claw return happens by 1.4 s (-44 to -8), leaving only 2 degrees for the last
     * 0.6 s.
     */
    public static final class_7184 COOLDOWN = claws(class_7184.class_7185.method_41818(2.0f), new float[][]{{0f, -44f}, {1.4f, -8f}, {2f, -6f}})
            .method_41820("orrery", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.2f)), kf(1.4f, s(0.95f)), kf(2f, s(0.95f))})).method_41821();

    /**
     * Takes the claws from CHARGE's resting -30 straight back to -6 and the orrery from 1.12 to
     * 1.0, with no firing motion in between.
     */
    public static final class_7184 CANCEL = claws(class_7184.class_7185.method_41818(0.5f), new float[][]{{0f, -30f}, {0.5f, -6f}})
            .method_41820("orrery", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.12f)), kf(0.5f, s(1.0f))})).method_41821();

    /**
     * Every rotation here is added onto the part's current value, so it stacks on top of the
     * active clip.
     */
    public static void procedural(WeaponModel model, @Nullable PlayerWeaponState state, float tickDelta) {
        float time = ClientTime.seconds(tickDelta);
        // Without a state, spin is half the clock time; for example, at 8 s spin is 4, giving
        // hoop_b 5.2 and hoop_c -3.2.
        float spin = state != null ? state.spin(tickDelta) : time * 0.5f;
        model.part("hoop_a").field_3675 += spin;
        model.part("hoop_b").field_3654 += spin * 1.3f;
        model.part("hoop_c").field_3675 -= spin * 0.8f;
        model.part("star_ring_1").field_3674 += spin * 0.6f;
        model.part("star_ring_2").field_3674 -= spin * 0.8f;
        model.part("star_ring_3").field_3674 += spin;
        model.part("emitter_ring").field_3674 -= spin * 0.4f;
        // A null state gets spin only and no shake.
        if (state == null) {
            return;
        }
        // Charging shake runs from 0.02 at no charge to 0.12 at full; a charge of 0.5 gives 0.045.
        // When armed but not charging, a fixed 0.04 applies, and in any other state there is no
        // shake call.
        if (state.charging) {
            float c = state.charge(tickDelta);
            WeaponAnimator.shake(model, 0.02f + c * c * 0.10f, time);
        } else if (state.anim == PlayerWeaponState.Anim.ARMED) {
            WeaponAnimator.shake(model, 0.04f, time);
        }
    }

    /**
     * Turns each key {time, angle} into a frame rotating about x only, with a fresh array per
     * claw; the same builder is returned for chaining.
     */
    private static class_7184.class_7185 claws(class_7184.class_7185 builder, float[][] keys) {
        for (String claw : CLAWS) {
            class_7186[] frames = new class_7186[keys.length];
            for (int i = 0; i < keys.length; i++) {
                frames[i] = kf(keys[i][0], r(keys[i][1], 0f, 0f));
            }
            builder.method_41820(claw, new class_7179(class_7179.class_7183.field_37887, frames));
        }
        return builder;
    }

    /**
     * All frames share the class_7181.field_37885 interpolation constant.
     */
    private static class_7186 kf(float time, Vector3f value) {
        return new class_7186(time, value, class_7179.class_7181.field_37885);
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
