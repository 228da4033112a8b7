/*
 * Draws a ClientSingularity as a Vfx. opening spawns a one-shot birth effect of bursts, two shock
 * rings, 60 debris streaks and distance-scaled camera shake and flash. Each frame, render reads
 * horizon radius, mass, intensity, implosion, radius and spin at the frame's tickDelta. It then
 * draws a void sphere, a five-band accretion disk with a dust overlay, three additive rings and
 * camera-facing halos, all positioned relative to the camera. tick keeps the effect going while
 * the singularity is registered and not collapsed, plus a short tail after it ends.
 */
package fr.briritia.omegaarsenal.client.singularity;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.Vfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.network.payload.SingularityPayload;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5819;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders a {@link ClientSingularity}: a void sphere at the event horizon, an accretion disk
 * (dense near the seam, thinning outward) with Doppler beaming, photon rings around the horizon,
 * and additive coronal halos. Far singularities render at reduced tessellation.
 */
public final class SingularityVfx implements Vfx {

    /** Seam -> inner -> mid -> outer -> rim dust. */
    private static final int[] DISK_STOPS = {0xFFF6E6, 0xFFD27A, 0xFF9A3A, 0xE0482A, 0x7A1BFF};

    /**
     * State is read live from this object each frame; this class only draws.
     */
    private final ClientSingularity s;

    SingularityVfx(ClientSingularity s) {
        this.s = s;
    }

    /**
     * The birth: glow and flare bursts, shock rings pushing outward, debris streaks rushing toward
     * the new hole, and camera shake and flash when close.
     */
    static void opening(ClientSingularity s) {
        class_243 c = s.center;
        // The first burst uses the glow layer and the second the flare layer. Of the two rings,
        // one follows the disk normal and the other world up, starting 3 steps later.
        VfxManager.add(new GlowBurstVfx(c, 18, 2.0f, 14.0f, 0xFFFFFF, 0x7A1BFF, 1.0f, ModRenderLayers.GLOW, false).attack(0f));
        VfxManager.add(new GlowBurstVfx(c, 26, 12.0f, 1.0f, 0xC77DFF, 0x2A0A4A, 0.9f, ModRenderLayers.FLARE, false).spin(0.08f));
        VfxManager.add(new ShockRingVfx(c, new Vector3f(s.diskNormal), 1.6f, 22.0f, 1.1f,
                0xFFE2B0, 0x7A1BFF, 1.0f).ease(2.2f));
        VfxManager.add(new ShockRingVfx(c, new Vector3f(0, 1, 0), 1.1f, 30.0f, 0.8f,
                0xC77DFF, 0x2A0A4A, 0.7f).ease(2.0f).delayed(3));

        // Debris streaks rushing the new hole (one-shot inward line segments).
        class_310 mc = class_310.method_1551();
        // Debris and camera feedback need field_1687 for their random source, so with no world
        // only the bursts and rings are added.
        if (mc.field_1687 != null) {
            class_5819 rng = mc.field_1687.field_9229;
            for (int i = 0; i < 60; i++) {
                class_243 dirj = Spawn.unit(rng);
                // Each streak starts 6 to 12 from the center along a random direction and moves
                // back along that same direction at 0.6, straight at the center.
                class_243 from = c.method_1019(dirj.method_1021(6.0 + rng.method_43058() * 6.0));
                class_243 vel = dirj.method_1021(-0.6);
                Spawn.streak(from, vel).colors(0xFFFFFF, 0xC77DFF).size(0.08f, 0.02f)
                        .life(10 + rng.method_43048(6)).stretch(3.0f).drag(0.95f);
            }

            // Camera shake and flash scaled by the camera's proximity to the center.
            double d = mc.field_1773.method_19418().method_19326().method_1022(c);
            // k falls linearly with camera distance: at 30 it is 0.75, giving trauma 0.2625 and
            // flash 0.1875; at 120 or beyond it is 0.
            float k = (float) class_3532.method_15350(1.0 - d / 120.0, 0.0, 1.0);
            CameraEffects.addTrauma(0.35f * k);
            CameraEffects.flash(0.25f * k, 0x2A0A4A);
        }
    }

    @Override
    public boolean afterLens() {
        return true;
    }

    @Override
    public boolean tick() {
        // && binds tighter than ||, so this is true while s is registered below COLLAPSED, or
        // while endAge is in 0..7. For example, removed with endAge -1 gives false.
        return ClientSingularities.all().contains(s) && s.phase < SingularityPayload.COLLAPSED || s.endAge >= 0 && s.endAge < 8;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        final float td = ctx.tickDelta;
        final float horizon = s.horizonRadius(td);
        // No geometry is emitted until the horizon exceeds 0.01.
        if (horizon <= 0.01f) return; // nothing to draw yet

        final float mass = s.mass();
        final float intensity = s.intensity(td);
        final float implosion = s.implosion(td);
        // c is the center relative to the camera, so the camera sits at the origin of this space.
        final Vector3f c = ctx.rel(s.center);
        final double distance = ctx.distanceTo(s.center);
        Matrix4f pose = ctx.matrices.method_23760().method_23761();

        // qual scales detail: near, the sphere is 20 by 32, the disk 96 segments and the inner
        // ring 96 segments; past 180, these become 10 by 16, 48 and 64.
        int qual = distance > 180.0 ? 1 : 2; // halved tessellation when far away
        // Void sphere at the event horizon.
        FxDraw.solidSphere(ctx.buffer(ModRenderLayers.voidLayer()), pose, c.x, c.y, c.z,
                horizon, 10 * qual, 16 * qual, 0);

        // Disk geometry on the space's fixed normal; Doppler factor uses the vector to the camera.
        Vector3f toCamera = new Vector3f(c).negate();
        // With the camera at the center, -c is zero and normalize would divide by zero, so +Z is
        // used instead.
        if (toCamera.lengthSquared() < 1.0e-6f) toCamera.set(0, 0, 1);
        toCamera.normalize();
        // Disk runs from just outside the horizon outward and pulls in while imploding.
        float diskInner = horizon * (1.32f - 0.20f * implosion);
        // Example: horizon 2, radius 10, implosion 0 gives inner 2.64 and outer min(6.8, 9.7) =
        // 6.8. At implosion 1, inner is 2.24 and outer is max(3.136, 3.74) = 3.74. The max keeps
        // outer at least 1.4 times inner so the band never inverts.
        float diskOuter = Math.max(diskInner * 1.4f,
                Math.min(horizon * 3.4f, s.radius(td) * 0.97f) * (1.0f - 0.45f * implosion));
        renderDisk(ctx, c, toCamera, diskInner, diskOuter, s.spin(td), intensity, qual);

        // Seam-hugging photon ring with flicker, plus wider outer rings.
        class_4588 additive = ctx.buffer(ModRenderLayers.additiveColor());
        // The flicker swings between 0.8 and 1.0 at 23 radians per second.
        float flicker = 0.9f + 0.1f * (float) Math.sin(ClientTime.seconds(td) * 23f);
        // Alpha is min(1, (0.75 + 0.8*implosion)*flicker*min(1, 1.4*intensity)). With implosion 0,
        // flicker 1 and intensity 0.5, that is 0.75*0.7 = 0.525; during implosion it saturates at
        // 1.
        FxDraw.ring(additive, pose, c.x, c.y, c.z, toCamera,
                horizon * 1.0f, horizon * 1.05f, horizon * 1.20f, 64 * qual / 2 + 32, 0xFFF2DA,
                Math.min(1.0f, (0.75f + 0.8f * implosion) * flicker * Math.min(1.0f, intensity * 1.4f)));
        // The two outer rings keep 64 segments regardless of qual.
        FxDraw.ring(additive, pose, c.x, c.y, c.z, toCamera,
                horizon * 1.1f, horizon * 1.4f, horizon * 1.95f, 64, 0xFF9A3A, 0.45f * intensity);
        FxDraw.ring(additive, pose, c.x, c.y, c.z, toCamera,
                horizon * 1.6f, horizon * 2.3f, horizon * 3.6f, 64, 0x7A1BFF, 0.22f * intensity);

        // Coronal halos (camera-facing, additive).
        FxDraw.billboard(ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW)), ctx.matrices.method_23760(),
                ctx.cameraRotation, c.x, c.y, c.z, horizon * (5.0f + 2.0f * mass), 0.0f, 0x3A0F7A, 0.35f * intensity);
        // The flare billboard grows from 3 to 12 horizon radii as implosion goes 0 to 1 and
        // rotates with time at 3 per second.
        if (implosion > 0.0f) { // inner flare while imploding
            FxDraw.billboard(ctx.buffer(ModRenderLayers.additive(ModRenderLayers.FLARE)), ctx.matrices.method_23760(),
                    ctx.cameraRotation, c.x, c.y, c.z, horizon * (3.0f + 9.0f * implosion),
                    ClientTime.seconds(td) * 3f, 0xFFE2B0, 0.8f * implosion);
        }
    }

    /**
     * Accretion disk: rings of additive noise quads with differential rotation and Doppler
     * beaming, overlaid by a translucent dust layer.
     */
    private void renderDisk(VfxRenderContext ctx, Vector3f c, Vector3f toCamera,
                             float inner, float outer, float spin, float intensity, int qual) {
        // a and b span the disk plane. a comes from crossing n with world up, or with +X when n is
        // within about 0.9 of vertical, where the up cross product would be near zero.
        Vector3f n = new Vector3f(s.diskNormal);
        Vector3f a = Math.abs(n.y) < 0.9f
                ? new Vector3f(0, 1, 0).cross(n).normalize()
                : new Vector3f(1, 0, 0).cross(n).normalize();
        Vector3f b = new Vector3f(n).cross(a).normalize();

        // Every segment writes one quad into each buffer: additive glow and translucent dark dust.
        class_4588 vc = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.NOISE));
        class_4588 dust = ctx.buffer(ModRenderLayers.translucent(ModRenderLayers.NOISE)); // dense-core occluder
        class_4587.class_4665 entry = ctx.matrices.method_23760();
        // Near, that is 5 bands of 96 segments, 480 quads per buffer; far, 240.
        int segs = 48 * qual;
        int rings = 5;
        for (int ri = 0; ri < rings; ri++) {
            float f0 = ri / (float) rings;
            float f1 = (ri + 1) / (float) rings;
            // Band edges interpolate between inner and outer, so f0 and f1 only take the values 0,
            // 0.2, 0.4, 0.6, 0.8 and 1.0.
            float r0 = class_3532.method_16439(f0, inner, outer);
            float r1 = class_3532.method_16439(f1, inner, outer);
            // Differential rotation: inner rings turn faster than outer.
            float u0 = -spin * (1.6f - f0 * 1.1f);
            float u1 = -spin * (1.6f - f1 * 1.1f);
            for (int si = 0; si < segs; si++) {
                float t0 = si / (float) segs;
                float t1 = (si + 1) / (float) segs;
                double th0 = t0 * Math.PI * 2.0;
                double th1 = t1 * Math.PI * 2.0;
                // Quad corners go (th0,r0), (th0,r1), (th1,r1), (th1,r0); u repeats the noise 4
                // times around the circle and v is the band fraction.
                vertex(vc, entry, c, a, b, n, toCamera, th0, r0, f0, t0 * 4.0f + u0, f0, intensity);
                vertex(vc, entry, c, a, b, n, toCamera, th0, r1, f1, t0 * 4.0f + u1, f1, intensity);
                vertex(vc, entry, c, a, b, n, toCamera, th1, r1, f1, t1 * 4.0f + u1, f1, intensity);
                vertex(vc, entry, c, a, b, n, toCamera, th1, r0, f0, t1 * 4.0f + u0, f0, intensity);
                // Dust layer: translucent quads over the same band.
                dustVertex(dust, entry, c, a, b, th0, r0, f0, t0 * 3.0f + u0 * 0.8f, f0, intensity);
                // Dust repeats its noise 3 times around and scrolls at 0.8 of the glow's offset,
                // so the two layers drift apart.
                dustVertex(dust, entry, c, a, b, th0, r1, f1, t0 * 3.0f + u1 * 0.8f, f1, intensity);
                dustVertex(dust, entry, c, a, b, th1, r1, f1, t1 * 3.0f + u1 * 0.8f, f1, intensity);
                dustVertex(dust, entry, c, a, b, th1, r0, f0, t1 * 3.0f + u0 * 0.8f, f0, intensity);
            }
        }
    }

    /**
     * Places a dust vertex on the circle spanned by a and b. Alpha fades in over f 0.05 to 0.35
     * and out over 0.7 to 1.0, so f 0 and f 1 are invisible. At f 0.2, smoothstep(0.5) = 0.5 gives
     * 0.31*min(1, 1.6*intensity).
     */
    private static void dustVertex(class_4588 vc, class_4587.class_4665 entry, Vector3f c, Vector3f a, Vector3f b,
                                   double theta, float radius, float f, float u, float v, float intensity) {
        float cos = (float) Math.cos(theta);
        float sin = (float) Math.sin(theta);
        float px = c.x + (a.x * cos + b.x * sin) * radius;
        float py = c.y + (a.y * cos + b.y * sin) * radius;
        float pz = c.z + (a.z * cos + b.z * sin) * radius;
        float edge = Easing.smoothstep(Easing.clamp01((f - 0.05f) / 0.3f))
                * (1.0f - Easing.smoothstep(Easing.clamp01((f - 0.7f) / 0.3f)));
        FxDraw.vertex(vc, entry, px, py, pz, u, v, 0x0B0414,
                edge * 0.62f * Math.min(1.0f, intensity * 1.6f));
    }

    /**
     * Places a glow vertex like dustVertex. vtan is the tangent of the circle at that angle, so
     * its dot with toCamera lies in -1..1 when the normal is unit length, and doppler spans 0.55
     * to 1.45, brightening the side that circulates toward the camera. Edge fades in over f 0 to
     * 0.12 and out over 0.55 to 1.0. Color walks DISK_STOPS in quarters: f 0.2 is 21 percent from
     * seam to inner, and f 0.6 is 40 percent from mid to outer.
     */
    private static void vertex(class_4588 vc, class_4587.class_4665 entry, Vector3f c, Vector3f a, Vector3f b, Vector3f n,
                                Vector3f toCamera, double theta, float radius, float f, float u, float v, float intensity) {
        float cos = (float) Math.cos(theta);
        float sin = (float) Math.sin(theta);
        float px = c.x + (a.x * cos + b.x * sin) * radius;
        float py = c.y + (a.y * cos + b.y * sin) * radius;
        float pz = c.z + (a.z * cos + b.z * sin) * radius;
        // Relativistic Doppler + beaming: vtan = n × radial (consistent circulation on any n).
        Vector3f vtan = new Vector3f(n).cross(a.x * cos + b.x * sin, a.y * cos + b.y * sin, a.z * cos + b.z * sin);
        float doppler = 0.55f + 0.45f * (1.0f + vtan.dot(toCamera));
        float edge = Easing.smoothstep(Easing.clamp01(f / 0.12f))
                * (1.0f - Easing.smoothstep(Easing.clamp01((f - 0.55f) / 0.45f)));
        int col = ColorUtil.lerpRgb(Easing.clamp01(f * 1.05f), DISK_STOPS[0], DISK_STOPS[1]);
        if (f > 0.25f) col = ColorUtil.lerpRgb(Easing.clamp01((f - 0.25f) / 0.25f), DISK_STOPS[1], DISK_STOPS[2]);
        if (f > 0.5f) col = ColorUtil.lerpRgb(Easing.clamp01((f - 0.5f) / 0.25f), DISK_STOPS[2], DISK_STOPS[3]);
        if (f > 0.75f) col = ColorUtil.lerpRgb(Easing.clamp01((f - 0.75f) / 0.25f), DISK_STOPS[3], DISK_STOPS[4]);
        // The product can exceed 1 at strong Doppler and intensity, so it is clamped to 1.
        FxDraw.vertex(vc, entry, px, py, pz, u, v, col, Math.min(1.0f, edge * doppler * intensity * 1.15f));
    }
}
