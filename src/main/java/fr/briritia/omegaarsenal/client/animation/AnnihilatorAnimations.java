/*
 * Defines the animation clips for a three-pronged weapon model, plus a per-frame procedural layer
 * that is added on top of them. Each clip starts as a builder passed through prongs, which gives
 * every prong the same rotation track, and then chains extra per-part tracks made with the kf, t,
 * r and s helpers. Many clips hand off cleanly: CHARGE_START ends its prongs at -13, FIRE ends at
 * -9 and RECOIL ends at -4, and these are the first angles of CHARGE, RECOIL and COOLDOWN.
 * procedural reads the player's weapon state, or only the clock when the state is null, and layers
 * on ring spin, core rotation and shake.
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

import org.joml.Vector3f;

public final class AnnihilatorAnimations {

    private AnnihilatorAnimations() {
    }

    /**
     * These part names each receive the identical rotation track that prongs builds, so adding a
     * name here adds that track to every clip.
     */
    private static final String[] PRONGS = {"prong_1", "prong_2", "prong_3"};

    /**
     * Four-second clip in which the prongs sway from 0 to -2.5 and back while the core rises 0.35
     * and swells to 1.08 at the two-second mark; like CHARGE and CHARGE_FULL, its builder also
     * goes through method_41817, which the one-shot transition clips skip.
     */
    public static final class_7184 IDLE = prongs(class_7184.class_7185.method_41818(4.0f).method_41817(),
            new float[][]{{0f, 0f}, {2f, -2.5f}, {4f, 0f}})
            .method_41820("core", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(2f, t(0f, 0.35f, 0f)), kf(4f, t(0f, 0f, 0f))}))
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.0f)), kf(2f, s(1.08f)), kf(4f, s(1.0f))})).method_41821();

    /**
     * The barrel kicks back 1.4 by 0.08 s and is home again by 0.3 s, while the root dips to -3
     * and recovers; the core ends at 1.15 and the prongs at -13, which are exactly CHARGE's first
     * values.
     */
    public static final class_7184 CHARGE_START = prongs(class_7184.class_7185.method_41818(0.6f), new float[][]{{0f, 0f}, {0.25f, -17f}, {0.6f, -13f}})
            .method_41820("barrel", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.08f, t(0f, 0f, 1.4f)), kf(0.3f, t(0f, 0f, 0f))}))
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.0f)), kf(0.15f, s(1.4f)), kf(0.6f, s(1.15f))}))
            .method_41820("root", new class_7179(class_7179.class_7183.field_37887, new class_7186[]{kf(0f, r(0f, 0f, 0f)), kf(0.1f, r(-3f, 0f, 0f)), kf(0.45f, r(0f, 0f, 0f))})).method_41821();

    /**
     * One-second cycle that pulses the prongs between -13 and -15.5 and the core between 1.15 and
     * 1.32, returning to its first frame so each pass ends where the next begins.
     */
    public static final class_7184 CHARGE = prongs(class_7184.class_7185.method_41818(1.0f).method_41817(), new float[][]{{0f, -13f}, {0.5f, -15.5f}, {1f, -13f}})
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.15f)), kf(0.5f, s(1.32f)), kf(1f, s(1.15f))}))
            .method_41820("muzzle", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.0f)), kf(0.5f, s(1.2f)), kf(1f, s(1.0f))})).method_41821();

    /**
     * Half-second cycle with the prongs opened wider (-23 to -27) and the barrel held back between
     * 0.3 and 0.6, so a full charge reads as a larger, faster pulse than CHARGE.
     */
    public static final class_7184 CHARGE_FULL = prongs(class_7184.class_7185.method_41818(0.5f).method_41817(), new float[][]{{0f, -23f}, {0.25f, -27f}, {0.5f, -23f}})
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.5f)), kf(0.25f, s(1.8f)), kf(0.5f, s(1.5f))}))
            .method_41820("muzzle", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.3f)), kf(0.25f, s(1.6f)), kf(0.5f, s(1.3f))}))
            .method_41820("barrel", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0.3f)), kf(0.25f, t(0f, 0f, 0.6f)), kf(0.5f, t(0f, 0f, 0.3f))})).method_41821();

    /**
     * The three rings peak one after another (ring_1 at 0.05 s to -2.6, ring_2 at 0.06 s to -2.0,
     * ring_3 at 0.07 s to -1.4), so the pull runs along the barrel; the core flares to 2.4 and
     * then collapses to 0.45, which is RECOIL's starting scale.
     */
    public static final class_7184 FIRE = prongs(class_7184.class_7185.method_41818(0.35f), new float[][]{{0f, -25f}, {0.04f, -44f}, {0.35f, -9f}})
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(1.7f)), kf(0.03f, s(2.4f)), kf(0.3f, s(0.45f))}))
            .method_41820("muzzle", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(2.6f)), kf(0.35f, s(0.6f))}))
            .method_41820("barrel", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.04f, t(0f, 0f, 3.8f)), kf(0.35f, t(0f, 0f, 0.5f))}))
            .method_41820("ring_1", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.05f, t(0f, 0f, -2.6f)), kf(0.3f, t(0f, 0f, 0f))}))
            .method_41820("ring_2", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.06f, t(0f, 0f, -2.0f)), kf(0.3f, t(0f, 0f, 0f))}))
            .method_41820("ring_3", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.07f, t(0f, 0f, -1.4f)), kf(0.3f, t(0f, 0f, 0f))})).method_41821();

    /**
     * "root" gets two separate tracks, one built from r and one from t, so tilt and offset are
     * keyed independently: the tilt snaps to -24 at 0.06 s, overshoots to +5 at 0.32 s and settles
     * at 0.7 s.
     */
    public static final class_7184 RECOIL = prongs(class_7184.class_7185.method_41818(0.7f), new float[][]{{0f, -9f}, {0.7f, -4f}})
            .method_41820("root", new class_7179(class_7179.class_7183.field_37887, new class_7186[]{kf(0f, r(0f, 0f, 0f)), kf(0.06f, r(-24f, 0f, 2f)), kf(0.32f, r(5f, 0f, 0f)), kf(0.7f, r(0f, 0f, 0f))}))
            .method_41820("root", new class_7179(class_7179.class_7183.field_37886, new class_7186[]{kf(0f, t(0f, 0f, 0f)), kf(0.05f, t(0f, 1.5f, 5.5f)), kf(0.4f, t(0f, 0f, -0.6f)), kf(0.7f, t(0f, 0f, 0f))}))
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(0.45f)), kf(0.7f, s(0.6f))})).method_41821();

    /**
     * The vents mirror each other, reaching 58 and -58 at 0.45 s and easing to 52 and -52; because
     * the last frame is not zero, they stay open when the clip ends.
     */
    public static final class_7184 COOLDOWN = prongs(class_7184.class_7185.method_41818(1.2f), new float[][]{{0f, -4f}, {1.2f, 3f}})
            .method_41820("vent_left", new class_7179(class_7179.class_7183.field_37887, new class_7186[]{kf(0f, r(0f, 0f, 0f)), kf(0.45f, r(0f, 0f, 58f)), kf(1.2f, r(0f, 0f, 52f))}))
            .method_41820("vent_right", new class_7179(class_7179.class_7183.field_37887, new class_7186[]{kf(0f, r(0f, 0f, 0f)), kf(0.45f, r(0f, 0f, -58f)), kf(1.2f, r(0f, 0f, -52f))}))
            .method_41820("core", new class_7179(class_7179.class_7183.field_37888, new class_7186[]{kf(0f, s(0.6f)), kf(1.2f, s(0.78f))})).method_41821();

    /**
     * Adds to the rotations already on the parts rather than overwriting them, so these offsets
     * stack on whatever the clips have set.
     */
    public static void procedural(WeaponModel model, PlayerWeaponState state, float tickDelta) {
        float time = ClientTime.seconds(tickDelta);
        // With no state, everything is driven only by the clock; for example, at 10 s the rings
        // get a spin of 6 and the core gets 12.
        if (state == null) {
            spinRings(model, time * 0.6f);
            model.part("core").field_3675 += time * 1.2f;
            return;
        }
        float charge = state.charge(tickDelta);
        float spin = state.spin(tickDelta);
        spinRings(model, spin);
        class_630 core = model.part("core");
        // chargeTime is weighted 7 here but 2 on the next line, so the longer the charge lasts,
        // the faster the core turns about this axis compared with the other.
        core.field_3675 += time * 1.2f + 7.0f * state.chargeTime(tickDelta);
        core.field_3654 += time * 0.4f + 2.0f * state.chargeTime(tickDelta);
        // Shake grows with the square of charge and gains an overload term once full; for example,
        // charge 1, full and overload 0.5 give 0.22 + 0.18 + 0.15 = 0.55, while charge 0.5 without
        // full gives 0.055.
        float shake = state.charging ? charge * charge * 0.22f + (state.isFull() ? 0.18f + 0.30f * state.overloadProgress() : 0.0f) : 0.0f;
        // Called even when shake is 0, which is the case whenever the player is not charging.
        WeaponAnimator.shake(model, shake, time);
    }

    /**
     * Turns the rings at different rates, with the middle ring reversed; a spin of 1 gives 1,
     * -1.35 and 1.8.
     */
    private static void spinRings(WeaponModel model, float spin) {
        model.part("ring_1").field_3674 += spin;
        model.part("ring_2").field_3674 -= spin * 1.35f;
        model.part("ring_3").field_3674 += spin * 1.8f;
    }

    /**
     * Each key is {time, angle}, and the angle goes into x of r, so the prongs hinge about one
     * axis; the same builder is returned so further tracks can be chained.
     */
    private static class_7184.class_7185 prongs(class_7184.class_7185 builder, float[][] keys) {
        for (String prong : PRONGS) {
            // Each prong gets its own frame array built from the shared keys, so no two tracks
            // hold the same array.
            class_7186[] frames = new class_7186[keys.length];
            for (int i = 0; i < keys.length; i++) {
                frames[i] = kf(keys[i][0], r(keys[i][1], 0f, 0f));
            }
            builder.method_41820(prong, new class_7179(class_7179.class_7183.field_37887, frames));
        }
        return builder;
    }

    /**
     * Every frame in these clips uses the same class_7181.field_37885 constant, so all tracks
     * share a single interpolation mode.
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

    /**
     * Builds a uniform vector, so s tracks always scale a part equally on all three axes.
     */
    private static Vector3f s(float v) {
        return class_7187.method_41822(v, v, v);
    }
}
