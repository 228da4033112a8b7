/*
 * Each tick stores the previous position and angles, ages the shard, cools it, then picks one
 * motion mode: attraction if attract() set a centre, otherwise levitation while its counter lasts,
 * otherwise gravity; all three then share one move, drag and ground friction. Rendering
 * interpolates position and rotation between the stored and current values, builds eight rotated
 * corners and emits six textured quads whose colour moves from the block tint toward orange as
 * heat rises. levitate() and attract() return the particle itself so they chain after
 * construction.
 */
package fr.briritia.omegaarsenal.client.particle;

import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_1058;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_703;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Terrain shard: a small cube with the texture of block {@code state} (tinted as at {@code origin}), of
 * side {@code scale}, subject to gravity and bouncing off the ground. While {@code heat} (0–1) is positive
 * it glows molten, then cools.
 *
 * <p>{@link #levitate} first makes it rise slowly (debris lifted by the charge); {@link #attract} makes it
 * spiral around an axis toward a centre that swallows it (a fall into a singularity).
 */
public class BlockDebrisParticle extends class_703 {

    /**
     * Quads over the corner indices built in render: corners 0–3 form a loop on the -z side and
     * 4–7 the same loop on the +z side, so each row lists four consecutive corners of one face,
     * e.g. {0, 1, 5, 4} is the bottom (y = -half) face.
     */
    private static final int[][] FACES = {
            {5, 1, 2, 6}, {0, 4, 7, 3}, {3, 7, 6, 2},
            {0, 1, 5, 4}, {4, 5, 6, 7}, {1, 0, 3, 2}
    };
    /**
     * Colour the tint is blended toward by heat: at heat 1 the shard shows this orange, at 0 its
     * block tint.
     */
    private static final int MOLTEN = 0xFF7A20;

    private final class_1058 sprite;
    private final int tint;
    private final float scale;
    private float heat;
    private float yaw, pitch, prevYaw, prevPitch, spinYaw, spinPitch;
    private int levitateTicks;
    private float riseSpeed;
    /**
     * Set only by attract(); a non-null centre makes attraction take over from both levitation and
     * gravity on every tick.
     */
    private class_243 center;
    private class_243 axis;
    private float strength;
    private float captureRadius;
    private float swirl;

    public BlockDebrisParticle(class_638 world, double x, double y, double z, double vx, double vy, double vz,
                               class_2680 state, class_2338 origin, float scale, float heat) {
        super(world, x, y, z, vx, vy, vz);
        class_310 client = class_310.method_1551();
        this.sprite = client.method_1541().method_3351().method_3339(state);
        int color = client.method_1505().method_1697(state, world, origin, 0);
        // -1 means no colour provider applies, so the shard stays white; otherwise the alpha byte
        // is dropped.
        this.tint = color == -1 ? 0xFFFFFF : color & 0xFFFFFF;
        this.scale = scale;
        this.heat = class_3532.method_15363(heat, 0f, 1f);
        this.field_3844 = 1f;
        // Lifetime of 60 to 99 ticks, drawn per shard.
        this.field_3847 = 60 + field_3840.method_43048(40);
        // Spin per tick on each axis lies between -0.25 and 0.25, and the quaternion takes it as
        // radians.
        this.spinYaw = (field_3840.method_43057() - 0.5f) * 0.5f;
        this.spinPitch = (field_3840.method_43057() - 0.5f) * 0.5f;
        ParticleSprites.onSpawned(1);
    }

    /** Rises slowly for {@code ticks} ticks before falling back. */
    public BlockDebrisParticle levitate(int ticks, float riseSpeed) {
        this.levitateTicks = ticks;
        this.riseSpeed = riseSpeed;
        return this;
    }

    /** Spirals around {@code axisNormal} toward {@code center}; vanishes within {@code captureRadius}. */
    public BlockDebrisParticle attract(class_243 center, float strength, float captureRadius, class_243 axisNormal,
                                       float swirl) {
        this.center = center;
        this.strength = strength;
        this.captureRadius = captureRadius;
        this.axis = axisNormal.method_1029();
        this.swirl = swirl;
        this.field_3862 = false;
        return this;
    }

    @Override
    public void method_3070() {
        // Saving position and angles before anything changes lets render interpolate between the
        // two states with tickDelta.
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        prevYaw = yaw;
        prevPitch = pitch;
        // The counter is incremented after the comparison, so a shard with a lifetime of 60 is
        // removed on the 61st call.
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        // Cools by 0.02 per tick, so a heat of 1 reaches 0 after 50 ticks.
        heat = Math.max(0f, heat - 0.02f);
        if (center != null) {
            class_243 d = center.method_1020(new class_243(field_3874, field_3854, field_3871));
            double dist = d.method_1033();
            // The capture check comes before normalising, so the division below is by a distance
            // of at least captureRadius.
            if (dist < captureRadius) {
                method_3085();
                return;
            }
            class_243 radial = d.method_1021(1.0 / dist);
            // The cross product of the unit axis and the unit inward direction is perpendicular to
            // both and gives the sideways part of the spiral; swirl weighs it against the inward
            // pull and strength scales the sum, e.g. swirl 0.5 and strength 0.1 give 0.1 inward
            // and up to 0.05 sideways.
            class_243 tangent = axis.method_1036(radial);
            class_243 push = radial.method_1019(tangent.method_1021(swirl)).method_1021(strength);
            // The extra 0.96 drag keeps speed bounded while the push keeps adding to it every
            // tick.
            field_3852 = (field_3852 + push.field_1352) * 0.96;
            field_3869 = (field_3869 + push.field_1351) * 0.96;
            field_3850 = (field_3850 + push.field_1350) * 0.96;
        } else if (levitateTicks > 0) {
            levitateTicks--;
            // Vertical speed is set rather than added, so the rise stays at riseSpeed each tick
            // despite the drag applied after the move.
            field_3869 = riseSpeed;
            field_3852 *= 0.9;
            field_3850 *= 0.9;
        } else {
            // Gravity of 0.04 per tick times the factor the constructor sets to 1.
            field_3869 -= 0.04 * field_3844;
        }
        method_3069(field_3852, field_3869, field_3850);
        field_3852 *= 0.98;
        field_3869 *= 0.98;
        field_3850 *= 0.98;
        // On the ground horizontal speed and spin lose more each tick, so a landed shard slides to
        // a stop and stops tumbling.
        if (field_3845) {
            field_3852 *= 0.6;
            field_3850 *= 0.6;
            spinYaw *= 0.7f;
            spinPitch *= 0.7f;
        }
        yaw += spinYaw;
        pitch += spinPitch;
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17827;
    }

    @Override
    public void method_3074(class_4588 vc, class_4184 camera, float tickDelta) {
        // t is the fraction of life used, from 0 to 1, including the partial tick.
        float t = Easing.clamp01((field_3866 + tickDelta) / field_3847);
        // Full size until 80% of life, then it shrinks over the last 20%: the factor is 1 at t =
        // 0.8 and 1 - inQuad(1) at t = 1.
        float half = scale * 0.5f * (t > 0.8f ? 1f - Easing.inQuad((t - 0.8f) / 0.2f) : 1f);
        if (half <= 0.002f) {
            return;
        }
        class_243 cam = camera.method_19326();
        // Positions are taken relative to the camera, and every corner is offset from this point.
        float px = (float) (class_3532.method_16436(tickDelta, field_3858, field_3874) - cam.field_1352);
        float py = (float) (class_3532.method_16436(tickDelta, field_3838, field_3854) - cam.field_1351);
        float pz = (float) (class_3532.method_16436(tickDelta, field_3856, field_3871) - cam.field_1350);
        Quaternionf q = new Quaternionf().rotationYXZ(class_3532.method_16439(tickDelta, prevYaw, yaw),
                class_3532.method_16439(tickDelta, prevPitch, pitch), 0f);
        Vector3f[] corners = new Vector3f[8];
        for (int i = 0; i < 8; i++) {
            // Bit 0 XOR bit 1 picks the x sign, so corners 0 to 3 run (-,-), (+,-), (+,+), (-,+)
            // in x and y as a loop rather than a zigzag; bit 2 picks z.
            float sx = (((i & 1) == 0) == ((i & 2) == 0)) ? -half : half;
            corners[i] = q.transform(new Vector3f(sx, (i & 2) == 0 ? -half : half, (i & 4) == 0 ? -half : half))
                    .add(px, py, pz);
        }
        // A molten block turns orange and lights itself.
        int rgb = ColorUtil.lerpRgb(heat, tint, MOLTEN);
        float r = ColorUtil.r(rgb), g = ColorUtil.g(rgb), b = ColorUtil.b(rgb);
        // A hot shard gets full brightness so it glows in the dark; below heat 0.05 it takes the
        // base class's light for this frame.
        int light = heat > 0.05f ? 0xF000F0 : method_3068(tickDelta);
        // Every face maps the whole sprite.
        float u0 = sprite.method_4594(), u1 = sprite.method_4577(), v0 = sprite.method_4593(), v1 = sprite.method_4575();
        for (int[] face : FACES) {
            emit(vc, corners[face[0]], u0, v1, r, g, b, light);
            emit(vc, corners[face[1]], u1, v1, r, g, b, light);
            emit(vc, corners[face[2]], u1, v0, r, g, b, light);
            emit(vc, corners[face[3]], u0, v0, r, g, b, light);
        }
    }

    /**
     * One vertex: position, texture coordinates, opaque colour and packed light, in that order.
     */
    private static void emit(class_4588 vc, Vector3f p, float u, float v, float r, float g, float b, int light) {
        vc.method_22912(p.x, p.y, p.z).method_22913(u, v).method_22915(r, g, b, 1f).method_60803(light);
    }
}
