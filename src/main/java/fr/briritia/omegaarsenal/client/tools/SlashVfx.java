/*
 * Client-side slash effect: a bowed crescent moves from origin along dir at speed blocks per tick
 * until it reaches range, then fades over FADE ticks. The constructor builds a side/up basis
 * around dir, rolled by a seeded random angle, and point maps arc coordinates through it. This way
 * onTick's sparks and render's geometry share one tilted plane. onTick spawns sparks at the tip
 * while it travels and adds the end burst and shock ring to VfxManager once. render draws the tip
 * and two trailing copies, each built by crescent from SEGMENTS strips through band.
 */
package fr.briritia.omegaarsenal.client.tools;

import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.TimedVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;
import net.minecraft.class_4588;
import net.minecraft.class_5819;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Slash effect: a curved crescent arc that travels along the swing direction
 *  with two fading after-images, sparks along the cut, and a burst once the
 *  tip reaches full range. */
public class SlashVfx extends TimedVfx {
    /**
     * Ticks after the tip stops during which the arcs fade; also added to the lifetime.
     */
    private static final int FADE = 7;
    private static final int SEGMENTS = 24;
    /**
     * crescent ramps across all four entries by |k|; the end-burst sparks take only entries 1 to
     * 3.
     */
    private static final int[] PALETTE = { 0xFFFFFF, 0x9CF4FF, 0x7F8CFF, 0xB23CFF }; // core, sky, rim, deep

    private final class_243 origin;
    private final class_243 dir;
    private final double range;
    private final double speed;
    private final double halfWidth;
    private final int travel;
    private final Vector3f side;
    private final Vector3f up;
    private final class_5819 random;
    /**
     * Set when the end burst spawns, so it fires once even though age >= travel stays true on
     * every later tick.
     */
    private boolean burst;

    public SlashVfx(class_243 origin, class_243 dir, double range, double speed, double width, int seed) {
        // Lifetime is travel plus FADE: range 6 at speed 1.5 gives 4 + 7 = 11 ticks.
        super((int) Math.ceil(range / speed) + FADE);
        this.origin = origin;
        // Normalized so distances along dir are in blocks.
        this.dir = dir.method_1029();
        this.range = range;
        this.speed = speed;
        this.halfWidth = width * 0.5;
        this.travel = (int) Math.ceil(range / speed);
        // The same seed gives the same roll and spark pattern.
        this.random = class_5819.method_43049(seed);
        // Each arc throws a slightly different angle (15-35 deg either way,
        // CW or CCW), baked into the side/up basis so every point below
        // follows the tilted plane for free.
        Vector3f f = new Vector3f((float) this.dir.field_1352, (float) this.dir.field_1351, (float) this.dir.field_1350);
        // side is forward crossed with world up; looking almost straight up or down makes that
        // product nearly vanish, so the x axis stands in.
        Vector3f s = new Vector3f(f).cross(0f, 1f, 0f);
        if (s.lengthSquared() < 1.0E-4f) s.set(1f, 0f, 0f);
        s.normalize();
        // up is side crossed with forward, perpendicular to both, which completes the basis.
        Vector3f u = new Vector3f(s).cross(f).normalize();
        float roll = (float) Math.toRadians((15 + random.method_43048(21)) * (random.method_43056() ? 1 : -1));
        float c = (float) Math.cos(roll), sn = (float) Math.sin(roll);
        // Rotating side and up by the roll within their own plane keeps them perpendicular unit
        // vectors, both still at right angles to dir.
        this.side = new Vector3f(s).mul(c).add(new Vector3f(u).mul(sn));
        this.up = new Vector3f(u).mul(c).sub(new Vector3f(s).mul(sn));
    }

    /** The leading tip's current reach along the line. */
    private double distanceAt(float t) {
        // Reaches range at t = range / speed and stays there.
        return Math.min(range, t * speed);
    }

    @Override
    protected void onTick() {
        // Sparks spawn only while the tip moves, including the tick it arrives.
        if (age <= travel) {
            class_243 center = origin.method_1019(dir.method_1021(distanceAt(age)));
            for (int i = 0; i < 4; i++) { // light trailing sparks along the cut
                // k is random across the full width, and h is 0, so each spark sits on the arc's
                // center line.
                float k = random.method_43057() * 2f - 1f;
                class_243 p = point(center, k, 0f);
                // Each mote drifts slightly backward along the cut, with jitter.
                Spawn.mote(p, dir.method_1021(-0.05).method_1019(Spawn.jitter(random, 0.06)))
                        .colors(0xFFFFFF, random.method_43056() ? 0x7F8CFF : 0xB23CFF)
                        .size(0.09f, 0f).life(10 + random.method_43048(8));
            }
        }
        if (age >= travel && !burst) { // one burst once the tip reaches full range
            burst = true;
            class_243 end = origin.method_1019(dir.method_1021(range));
            VfxManager.add(new GlowBurstVfx(end, 10, 1.2f, 3.6f, 0xFFFFFF, 0x7F8CFF, 0.9f, ModRenderLayers.GLOW, false));
            VfxManager.add(new ShockRingVfx(end, new Vector3f((float) dir.field_1352, (float) dir.field_1351, (float) dir.field_1350),
                    0.5f, 2.6f, 0.25f, 0x9CF4FF, 0xB23CFF, 0.8f).ease(2f));
            // 26 sparks fly outward at 0.15 to 0.5 with a small backward push, tinted from the
            // three non-white palette entries.
            for (int i = 0; i < 26; i++) {
                class_243 v = Spawn.unit(random).method_1021(0.15 + random.method_43058() * 0.35)
                        .method_1020(dir.method_1021(0.1));
                Spawn.spark(end, v).colors(0xFFFFFF, PALETTE[1 + random.method_43048(3)])
                        .size(0.11f, 0.02f).life(8 + random.method_43048(8)).gravity(0.02f);
            }
        }
    }

    /** A world point on the arc at offset k (-1..1) across the width, height h. */
    private class_243 point(class_243 center, float k, float h) {
        // bow - 0.85 is 0 at k 0 and -0.85 at k ±1, so the middle leads and the tips trail; at k
        // 0.5 the offset is -0.2125.
        double bow = 0.85 * (1.0 - k * k); // bulge toward the look direction
        return center.method_1031(side.x * k * halfWidth + up.x * h, side.y * k * halfWidth + up.y * h,
                side.z * k * halfWidth + up.z * h).method_1019(dir.method_1021(bow - 0.85));
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float t = time(ctx.tickDelta);
        if (t < 0) return;
        // 1 while traveling, then linear to zero over FADE: 3.5 ticks past travel gives 0.5.
        float fade = t <= travel ? 1f : Easing.clamp01(1f - (t - travel) / FADE);
        // Thickness reaches full size over the first 2.5 ticks.
        float grow = Easing.clamp01(t / 2.5f);
        if (fade <= 0f) return;
        Matrix4f m = ctx.matrices.method_23760().method_23761();
        class_4588 vc = ctx.buffer(ModRenderLayers.additiveColor());
        double d = distanceAt(t);
        // Ghosts sit 1.4 and 0.7 behind the tip at alpha 0.16 and 0.4, then the tip is drawn at
        // full alpha. A copy whose center would fall behind origin is skipped, so at first only
        // the tip shows.
        for (int ghost = 2; ghost >= 0; ghost--) {
            double back = ghost * 0.7;
            if (d - back < 0) continue;
            float a = fade * (ghost == 0 ? 1f : ghost == 1 ? 0.4f : 0.16f);
            crescent(ctx, vc, m, origin.method_1019(dir.method_1021(d - back)), 0.85f * grow, a);
        }
    }

    /** One crescent: a wide tinted wash, the colored body and a white spine,
     *  each band tapering to nothing at both tips. */
    private void crescent(VfxRenderContext ctx, class_4588 vc, Matrix4f m, class_243 center, float thickness, float alpha) {
        for (int i = 0; i < SEGMENTS; i++) {
            // Segment edges across [-1, 1]; with 24 segments each spans 1/12.
            float k0 = -1f + 2f * i / SEGMENTS;
            float k1 = -1f + 2f * (i + 1) / SEGMENTS;
            // Half-ellipse profile: full thickness at k 0, zero at both tips.
            float h0 = thickness * (float) Math.sqrt(Math.max(0f, 1f - k0 * k0));
            float h1 = thickness * (float) Math.sqrt(Math.max(0f, 1f - k1 * k1));
            // Color depends on |k|, so the two halves mirror each other.
            int core = ColorUtil.ramp(Math.abs(k0), PALETTE);
            band(ctx, vc, m, center, k0, k1, h0 * 2.6f, h1 * 2.6f, ColorUtil.lerpRgb(0.6f, core, 0xB23CFF), alpha * 0.45f); // wide wash
            band(ctx, vc, m, center, k0, k1, h0, h1, core, alpha);               // cut body
            band(ctx, vc, m, center, k0, k1, h0 * 0.3f, h1 * 0.3f, 0xFFFFFF, alpha); // spine
        }
    }

    private void band(VfxRenderContext ctx, class_4588 vc, Matrix4f m, class_243 center,
                      float k0, float k1, float h0, float h1, int rgb, float alpha) {
        // Top, center and bottom points on each edge, with height h split evenly above and below
        // the center line.
        Vector3f a0 = ctx.rel(point(center, k0, h0 * 0.5f)), c0 = ctx.rel(point(center, k0, 0f)),
                b0 = ctx.rel(point(center, k0, -h0 * 0.5f));
        Vector3f a1 = ctx.rel(point(center, k1, h1 * 0.5f)), c1 = ctx.rel(point(center, k1, 0f)),
                b1 = ctx.rel(point(center, k1, -h1 * 0.5f));
        // Two four-vertex patches, upper a0 c0 c1 a1 and lower c0 b0 b1 c1: the center line has
        // full alpha and the outer edges zero, so each band fades outward from its spine.
        FxDraw.colorVertex(vc, m, a0.x, a0.y, a0.z, rgb, 0f);
        FxDraw.colorVertex(vc, m, c0.x, c0.y, c0.z, rgb, alpha);
        FxDraw.colorVertex(vc, m, c1.x, c1.y, c1.z, rgb, alpha);
        FxDraw.colorVertex(vc, m, a1.x, a1.y, a1.z, rgb, 0f);
        FxDraw.colorVertex(vc, m, c0.x, c0.y, c0.z, rgb, alpha);
        FxDraw.colorVertex(vc, m, b0.x, b0.y, b0.z, rgb, 0f);
        FxDraw.colorVertex(vc, m, b1.x, b1.y, b1.z, rgb, 0f);
        FxDraw.colorVertex(vc, m, c1.x, c1.y, c1.z, rgb, alpha);
    }
}
