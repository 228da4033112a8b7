package fr.briritia.omegaarsenal.client.helios;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.Vfx;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.Arrays;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders one beam: layered additive tubes along the interpolated line, flat halo strips, two
 * spiral ribbons, rings travelling outward, a muzzle flare and glow, an impact glow when the beam
 * is blocked, and the molten cut marks it left behind.
 */
public final class HeliosBeamVfx implements Vfx {

    /** Segments around the tube's circumference. */
    private static final int SEGMENTS = 18;
    /** Fixed sample distances near the muzzle; past them samples are taken every 6 blocks. */
    private static final float[] NEAR = {
            0.0f, 0.3f, 0.8f, 1.5f, 2.5f, 3.8f, 5.4f, 7.4f, 9.8f, 12.6f, 15.8f, 19.4f, 23.4f
    };

    private final ClientBeam beam;

    HeliosBeamVfx(ClientBeam beam) {
        this.beam = beam;
    }

    @Override
    public boolean tick() {
        // The vfx lives as long as the beam, including the afterglow, so the molten marks keep
        // rendering after the beam itself has faded.
        return !beam.isGone();
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float td = ctx.tickDelta;
        // Molten marks are drawn before the intensity early return, so they still show once the
        // beam is invisible.
        renderMolten(ctx, td);

        float intensity = beam.intensity(td);
        if (intensity <= 0.01f) return;

        class_243 originWorld = beam.origin(td);
        class_243 dirWorld = beam.direction(td);
        // Length is at least 1 so samples() and the divisions by length in the fades and pulses
        // stay finite.
        float length = Math.max(1f, beam.length(td));

        // Everything past here is camera-relative.
        Vector3f o = ctx.rel(originWorld);
        Vector3f dir = new Vector3f((float) dirWorld.field_1352, (float) dirWorld.field_1351, (float) dirWorld.field_1350).normalize();
        // Orthonormal frame around the line so strips keep a true width everywhere.
        Vector3f u = Math.abs(dir.y) < 0.95f
                ? new Vector3f(0, 1, 0).cross(dir).normalize()
                : new Vector3f(1, 0, 0).cross(dir).normalize();
        Vector3f v = new Vector3f(dir).cross(u).normalize();

        float[] ds = samples(length);
        float[] radius = new float[ds.length];
        float[] alpha = new float[ds.length];
        float time = ClientTime.seconds(td);
        // Two-sine flicker around 0.92.
        float flicker = 0.92f + 0.08f * (float) Math.sin(time * 47.0f) * (float) Math.sin(time * 13.0f + 1.0f);

        for (int i = 0; i < ds.length; i++) {
            // A subtle slow churn along length.
            radius[i] = beam.profile.radiusAt(ds[i]) * (0.97f + 0.03f * (float) Math.sin(time * 30.0f - ds[i] * 0.5f));

            // Dims the muzzle end to 0.45, rising over roughly the first 1.2 blocks.
            float start = 0.45f + 0.55f * Easing.smoothstep(ds[i] / 1.2f);
            // An unblocked beam fades out over its last 22% plus 2 blocks (24 blocks at length
            // 100); a blocked beam stays full up to the hit point.
            float end = beam.blocked ? 1f : Easing.smoothstep((length - ds[i]) / (length * 0.22f + 2.0f));
            alpha[i] = intensity * flicker * start * end;
        }

        class_4587.class_4665 entry = ctx.matrices.method_23760();
        Matrix4f matrix = entry.method_23761();

        class_4588 color = ctx.buffer(ModRenderLayers.additiveColor());
        // Outer glow: widest shell.
        tube(color, entry, matrix, o, dir, u, v, ds, radius, alpha, 1.32f, 0xFF6A14, 0.42f, 1.5f, false, 0f);
        // Inner shell in solar orange.
        tube(color, entry, matrix, o, dir, u, v, ds, radius, alpha, 0.92f, 0xFFA21E, 0.55f, 0.9f, false, 0f);

        // Flat halo strips along the beam.
        class_4588 halo = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.BEAM));
        for (int i = 0; i + 1 < ds.length; i++) {
            Vector3f a = new Vector3f(dir).mul(ds[i]).add(o);
            Vector3f b = new Vector3f(dir).mul(ds[i + 1]).add(o);
            float w = (radius[i] + radius[i + 1]) * 3.1f;
            FxDraw.beam(halo, entry, a, b, w, 0xFFA830, alpha[i] * 0.5f, alpha[i + 1] * 0.5f, 0f, 1f);
        }

        // Textured layer scrolling outward with time.
        float scroll = time * 3.2f;
        tube(ctx.buffer(ModRenderLayers.additive(ModRenderLayers.SOLAR)), entry, matrix, o, dir, u, v, ds, radius,
                alpha, 0.8f, 0xFFD060, 1.0f, 0.8f, true, scroll);
        // Narrow white-hot core.
        tube(ctx.buffer(ModRenderLayers.additiveColor()), entry, matrix, o, dir, u, v, ds, radius,
                alpha, 0.44f, 0xFFFBEE, 1.0f, 0.45f, false, 0f);

        class_4588 lines = ctx.buffer(ModRenderLayers.additiveColor());
        helix(lines, matrix, o, dir, u, v, length, intensity, time);
        pulses(lines, matrix, o, dir, length, intensity, td);

        // Muzzle flare and glow, smaller when seen from the owner's own first-person view.
        class_1657 owner = beam.owner();
        boolean firstPerson = owner != null && beam.local && FxAnchors.isFirstPersonLocal(owner);
        class_4588 flare = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.FLARE));
        float pulse = 1f + 0.12f * (float) Math.sin(time * 23.0f);
        FxDraw.billboard(flare, entry, ctx.cameraRotation, o.x, o.y, o.z,
                (firstPerson ? 0.55f : 2.8f) * pulse, time * 0.7f, 0xFFF4D8, (firstPerson ? 0.55f : 0.95f) * intensity);
        class_4588 glow = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        FxDraw.billboard(glow, entry, ctx.cameraRotation, o.x, o.y, o.z,
                (firstPerson ? 0.8f : 4.2f) * pulse, 0f, 0xFFB347, (firstPerson ? 0.35f : 0.7f) * intensity);

        if (beam.blocked) {
            // Impact glow where the beam is stopped.
            Vector3f e = new Vector3f(dir).mul(length).add(o);
            FxDraw.billboard(glow, entry, ctx.cameraRotation, e.x, e.y, e.z, 7f * pulse, 0f, 0xFF8A2A, 0.8f * intensity);
            FxDraw.billboard(glow, entry, ctx.cameraRotation, e.x, e.y, e.z, 3.5f * pulse, 0f, 0xFFFFFF, 0.9f * intensity);
        }
    }

    /** Sample distances: the near table, then every 6 blocks, always ending at the length. */
    private static float[] samples(float length) {
        // Example: length 50 gives ceil(26.6 / 6) = 5 far slots; the samples become the 13 near
        // values, then 29.4, 35.4, 41.4, 47.4 and finally 50.
        int far = Math.max(0, (int) Math.ceil((length - NEAR[NEAR.length - 1]) / 6.0f));
        float[] out = new float[NEAR.length + far];
        int n = 0;
        for (float d : NEAR) {
            if (d >= length) break;
            out[n++] = d;
        }
        for (float d = NEAR[NEAR.length - 1] + 6.0f; d < length && n < out.length; d += 6.0f) {
            out[n++] = d;
        }
        if (n < out.length) out[n++] = length;
        else out[n - 1] = length; // array full: still end exactly at the length
        // Trimmed because near values at or beyond the length are skipped, leaving unused slots.
        return Arrays.copyOf(out, n);
    }

    /**
     * Tube of quads around the beam axis; each vertex's alpha is weighted by how directly its
     * surface faces the camera.
     */
    private static void tube(class_4588 vc, class_4587.class_4665 entry, Matrix4f matrix,
                             Vector3f o, Vector3f dir, Vector3f u, Vector3f v, float[] ds,
                             float[] radius, float[] alpha, float scale, int rgb, float strength,
                             float power, boolean textured, float scroll) {
        // The tables hold SEGMENTS + 1 entries so jj = j + 1 reaches the closing seam at 2π.
        float[] cos = new float[SEGMENTS + 1];
        float[] sin = new float[SEGMENTS + 1];
        for (int j = 0; j <= SEGMENTS; j++) {
            double a = j * Math.PI * 2.0 / SEGMENTS;
            cos[j] = (float) Math.cos(a);
            sin[j] = (float) Math.sin(a);
        }
        Vector3f p = new Vector3f();
        Vector3f n = new Vector3f();
        for (int i = 0; i + 1 < ds.length; i++) {
            // Skips a section when both of its ends are effectively transparent.
            if (alpha[i] <= 0.003f && alpha[i + 1] <= 0.003f) continue;
            for (int j = 0; j < SEGMENTS; j++) {
                for (int k = 0; k < 4; k++) {
                    // k = 0..3 visits (i, j), (i+1, j), (i+1, j+1), (i, j+1), one quad in a
                    // consistent winding.
                    int ii = (k == 1 || k == 2) ? i + 1 : i;
                    int jj = (k >= 2) ? j + 1 : j;
                    n.set(u).mul(cos[jj]).add(v.x * sin[jj], v.y * sin[jj], v.z * sin[jj]);
                    float r = radius[ii] * scale;
                    p.set(dir).mul(ds[ii]).add(o).add(n.x * r, n.y * r, n.z * r);
                    float dist = p.length();
                    // p is camera-relative, so |n·p| / dist is the cosine between the surface
                    // normal and the view line. The centre of the tube gets more alpha than the
                    // silhouette edges, sharpened by power.
                    float facing = dist > 1.0e-4f ? Math.abs(n.dot(p) / dist) : 0f;
                    float a = alpha[ii] * strength * (float) Math.pow(facing, power);
                    // Texture runs along the beam (scrolling) and wraps twice around it.
                    if (textured) {
                        FxDraw.vertex(vc, entry, p.x, p.y, p.z, ds[ii] / 7f - scroll, jj / (float) SEGMENTS * 2f, rgb, a);
                    } else {
                        FxDraw.colorVertex(vc, matrix, p.x, p.y, p.z, rgb, a);
                    }
                }
            }
        }
    }

    /** Two spiral ribbons, half a turn apart, winding along the first 220 blocks of the beam. */
    private void helix(class_4588 vc, Matrix4f matrix, Vector3f o, Vector3f dir, Vector3f u,
                       Vector3f v, float length, float intensity, float time) {
        float reach = Math.min(length, 220f);
        for (int strand = 0; strand < 2; strand++) {
            Vector3f prev = null;
            for (float d = 0.6f; d <= reach; d += 1.3f) {
                float r = beam.profile.radiusAt(d) * 1.14f;
                // Each strand advances 0.75 rad per block and turns with time; the π offset puts
                // the second strand opposite the first.
                double a = d * 0.75 - time * 9.0 + strand * Math.PI;
                Vector3f pt = new Vector3f(dir).mul(d).add(o)
                        .add(u.x * (float) Math.cos(a) * r + v.x * (float) Math.sin(a) * r,
                                u.y * (float) Math.cos(a) * r + v.y * (float) Math.sin(a) * r,
                                u.z * (float) Math.cos(a) * r + v.z * (float) Math.sin(a) * r);
                if (prev != null) {
                    // Dividing by reach + 1 keeps the last segment faintly visible instead of
                    // exactly 0.
                    float fade = intensity * (1f - d / (reach + 1f)) * 0.55f;
                    FxDraw.ribbon(vc, matrix, prev, pt, 0.10f + 0.04f * r, strand == 0 ? 0xFFF0C0 : 0xFFB347, fade);
                }
                prev = pt;
            }
        }
    }

    /** Rings emitted at the muzzle every 4 ticks, travelling outward 5 blocks per tick. */
    private void pulses(class_4588 vc, Matrix4f matrix, Vector3f o,
                        Vector3f dir, float length, float intensity, float partialTicks) {
        if (beam.ended) return;
        float age = beam.age + partialTicks;
        for (int k = 0; k < 40; k++) {
            // Emission times snap to multiples of 4 ticks, counting back from the latest. Example:
            // age 10.5 gives rings emitted at 8, 4 and 0, now at 12.5, 32.5 and 52.5 blocks.
            float emitted = (float) Math.floor(age / 4.0f) * 4.0f - k * 4.0f;
            if (emitted < 0f) break;
            float d = (age - emitted) * 5.0f;
            if (d > length) continue;
            float r = beam.profile.radiusAt(d);
            Vector3f c = new Vector3f(dir).mul(d).add(o);
            // Ring alpha falls linearly to 0 at the beam's end.
            float a = intensity * 0.55f * (1f - d / length);
            FxDraw.ring(vc, matrix, c.x, c.y, c.z, dir, r * 1.05f, r * 1.3f, r * 1.7f, 28, 0xFFE2A0, a);
        }
    }

    /** Molten cut marks, cooling from white-hot to dark red over 80 ticks. */
    private void renderMolten(VfxRenderContext ctx, float partialTicks) {
        if (beam.cutCount == 0) return;
        long now = ClientTime.ticks();
        class_4588 vc = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        for (int k = 0; k < beam.cutCount; k++) {
            int i = k * 4;
            float age = now - (long) beam.cuts[i + 3] + partialTicks;
            // Marks older than 80 ticks are skipped but stay in the ring until overwritten.
            if (age > 80f) continue;
            float t = age / 80f;
            // The first quarter (20 ticks) goes from white-hot to orange; the remaining 60 ticks
            // go from orange to dark red.
            int color = t < 0.25f
                    ? ColorUtil.lerpRgb(t * 4f, 0xFFF4D8, 0xFF8A2A)
                    : ColorUtil.lerpRgb((t - 0.25f) / 0.75f, 0xFF8A2A, 0x5A0A02);
            Vector3f p = ctx.rel(beam.cuts[i], beam.cuts[i + 1], beam.cuts[i + 2]);
            FxDraw.billboard(vc, ctx.matrices.method_23760(), ctx.cameraRotation, p.x, p.y, p.z,
                    0.5f + 0.7f * (1f - t), 0f, color, 0.75f * (1f - t));
        }
    }

}
