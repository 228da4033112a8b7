package fr.briritia.omegaarsenal.client.particle;

import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.function.Supplier;

import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;

import org.joml.Vector3f;

/**
 * Energy particle: a textured, glowing billboard, set up like {@link VoxelParticle} through a
 * builder (each setter returns {@code this}).
 *
 * <p>The colour goes from {@code startRgb} to {@code endRgb} and the size from {@code start} to {@code end}
 * over the lifetime; {@link #drag} slows the velocity, gravity pulls it down.
 * {@link #stretch} lengthens the quad along the velocity (trails), {@link #flicker} makes the
 * brightness waver, and {@link #attract} steers it toward a point (possibly moving) and removes it once it
 * enters the capture radius.
 */
public class EnergyParticle extends class_4003 {

    private int colorStart = 0xFFFFFF;
    private int colorEnd = 0xFFFFFF;
    private float sizeStart = 0.1f;
    private float sizeEnd;
    private float drag = 0.92f;
    private float stretch;
    private float flicker;
    private Supplier<class_243> target;
    private float attractStrength;
    private float killRadius;

    public EnergyParticle(class_638 world, double x, double y, double z, double vx, double vy, double vz,
                          class_4002 sprites) {
        super(world, x, y, z, vx, vy, vz);
        // Collision is off unless gravity() is given a positive strength.
        field_3862 = false;
        field_3847 = 20;
        if (sprites != null) {
            // Without sprites, the particle keeps its default sprite.
            method_18141(sprites.method_18139(field_3840));
        }
        ParticleSprites.onSpawned(1);
    }

    // ---- builder ----------------------------------------------------------------------- //

    public EnergyParticle colors(int startRgb, int endRgb) {
        this.colorStart = startRgb;
        this.colorEnd = endRgb;
        return this;
    }

    public EnergyParticle size(float start, float end) {
        this.sizeStart = start;
        this.sizeEnd = end;
        return this;
    }

    public EnergyParticle life(int ticks) {
        // At least 1 tick, so the render's division by the lifetime never divides by zero.
        this.field_3847 = Math.max(1, ticks);
        return this;
    }

    public EnergyParticle drag(float drag) {
        this.drag = drag;
        return this;
    }

    /** Gravity; a heavy particle bounces off the terrain instead of passing through it. */
    public EnergyParticle gravity(float strength) {
        this.field_3844 = strength;
        // A negative strength makes the particle rise, and collision then stays off.
        this.field_3862 = strength > 0f;
        return this;
    }

    /** Stretch of the quad along the velocity, in ticks of travel. */
    public EnergyParticle stretch(float factor) {
        this.stretch = factor;
        return this;
    }

    /** Random brightness flicker, 0 (steady) to 1. */
    public EnergyParticle flicker(float amount) {
        this.flicker = amount;
        return this;
    }

    /** Steers the particle toward {@code target} (read again each tick) and removes it within {@code killRadius}. */
    public EnergyParticle attract(Supplier<class_243> target, float strength, float killRadius) {
        this.target = target;
        this.attractStrength = strength;
        this.killRadius = killRadius;
        return this;
    }

    // ---- tick -------------------------------------------------------------------------- //

    @Override
    public void method_3070() {
        // Keeps the previous position for render interpolation before any early exit.
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        // The age is compared and then incremented, so the particle lasts `life` ticks.
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        if (target != null) {
            class_243 to = target.get();
            if (to != null) {
                double dx = to.field_1352 - field_3874;
                double dy = to.field_1351 - field_3854;
                double dz = to.field_1350 - field_3871;
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Tested before the division below, so with a positive radius dist is never zero
                // there. With a radius of 0, attraction never removes the particle.
                if (dist < killRadius) {
                    method_3085();
                    return;
                }
                // Adds strength blocks/tick along the unit direction every tick; drag then damps
                // the velocity. Example: strength 0.05 adds 0.05 toward the target.
                field_3852 += dx / dist * attractStrength;
                field_3869 += dy / dist * attractStrength;
                field_3850 += dz / dist * attractStrength;
            }
        }
        // 0.04 blocks/tick² per unit of gravity.
        field_3869 -= 0.04 * field_3844;
        method_3069(field_3852, field_3869, field_3850);
        // Applied after the move. Example: at 0.92 the speed is about 0.43 of its value after 10
        // ticks.
        field_3852 *= drag;
        field_3869 *= drag;
        field_3850 *= drag;
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    // ---- render ------------------------------------------------------------------------ //

    @Override
    public void method_3074(class_4588 vc, class_4184 camera, float tickDelta) {
        // Runs from 0 to 1 over the lifetime, including the partial tick.
        float t = Easing.clamp01((field_3866 + tickDelta) / field_3847);
        float half = Easing.lerp(t, sizeStart, sizeEnd) * 0.5f;
        // Nothing is drawn once the quad is this small, for example at the end with size(x, 0).
        if (half <= 0.001f) {
            return;
        }
        class_243 cam = camera.method_19326();
        Vector3f p = new Vector3f(
                (float) (class_3532.method_16436(tickDelta, field_3858, field_3874) - cam.field_1352),
                (float) (class_3532.method_16436(tickDelta, field_3838, field_3854) - cam.field_1351),
                (float) (class_3532.method_16436(tickDelta, field_3856, field_3871) - cam.field_1350));

        // Quad sides: facing the camera, or stretched along the velocity for a trail.
        Vector3f right;
        Vector3f up;
        Vector3f velocity = new Vector3f((float) field_3852, (float) field_3869, (float) field_3850);
        float speed = velocity.length();
        if (stretch > 0f && speed > 1.0e-4f) {
            // div works in place, so up and velocity are the same vector from here on.
            up = velocity.div(speed);
            // Perpendicular to both the motion and the camera-to-particle line, so the trail faces
            // the camera. When the two lines are parallel, it falls back to the x axis.
            right = up.cross(p, new Vector3f());
            if (right.lengthSquared() < 1.0e-8f) {
                right.set(1, 0, 0);
            }
            right.normalize(half);
            // Example: half 0.1, speed 0.4, stretch 2 → half-length 0.1 + 0.4 = 0.5.
            up.mul(half + speed * stretch * 0.5f);
        } else {
            right = camera.method_23767().transform(new Vector3f(half, 0, 0));
            up = camera.method_23767().transform(new Vector3f(0, half, 0));
        }

        int rgb = ColorUtil.lerpRgb(t, colorStart, colorEnd);
        // Fully opaque for the first 70 % of life, then it fades. Example: t 0.85 gives an easing
        // input of 0.5.
        float alpha = 1f - Easing.inQuad(Math.max(0f, (t - 0.7f) / 0.3f));
        if (flicker > 0f) {
            // Rolled again every frame, so the brightness changes from frame to frame.
            alpha *= 1f - flicker * field_3840.method_43057();
        }
        float r = ColorUtil.r(rgb), g = ColorUtil.g(rgb), b = ColorUtil.b(rgb);
        // Full block and sky light, so the particle glows whatever the surrounding light.
        int light = 0xF000F0;
        vertex(vc, p, right, up, -1, -1, method_18134(), method_18136(), r, g, b, alpha, light);
        vertex(vc, p, right, up, -1, 1, method_18134(), method_18135(), r, g, b, alpha, light);
        vertex(vc, p, right, up, 1, 1, method_18133(), method_18135(), r, g, b, alpha, light);
        vertex(vc, p, right, up, 1, -1, method_18133(), method_18136(), r, g, b, alpha, light);
    }

    private static void vertex(class_4588 vc, Vector3f p, Vector3f right, Vector3f up, int sx, int sy, float u, float v,
                               float r, float g, float b, float a, int light) {
        vc.method_22912(p.x + right.x * sx + up.x * sy, p.y + right.y * sx + up.y * sy, p.z + right.z * sx + up.z * sy)
                .method_22913(u, v)
                .method_22915(r, g, b, a)
                .method_60803(light);
    }
}
