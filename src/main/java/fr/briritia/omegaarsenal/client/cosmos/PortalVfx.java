/*
 * Draws a portal each frame, scaling every layer by an openness factor taken from elapsed time.
 * The centre and normal are read from their suppliers on each render, so the portal follows a
 * moving anchor, and drawing is skipped if either is null. onTick advances the spin once per tick,
 * and render interpolates it with tickDelta. Layers go to three buffers: glow quads, rune disc
 * quads and line rings.
 */
package fr.briritia.omegaarsenal.client.cosmos;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.TimedVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.function.Supplier;

import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Vector3f;

/**
 * A portal drawn as additive billboards: a glow (outer haze and white
 * core), spinning rune discs, two rings, and a flash that decays after
 * the portal opens.
 */
public class PortalVfx extends TimedVfx {
    /**
     * Lengths of the opening and closing phases, in the same time units as t and lifetime.
     */
    private static final int OPEN = 3;
    private static final int CLOSE = 6;

    private final Supplier<class_243> center;
    private final Supplier<class_243> normal;
    private final float radius;
    private final int color;
    private final int accent;
    private float spin;

    public PortalVfx(Supplier<class_243> center, Supplier<class_243> normal, float radius, int color, int accent, int lifetime) {
        super(lifetime);
        this.center = center;
        this.normal = normal;
        this.radius = radius;
        this.color = color;
        this.accent = accent;
    }

    @Override
    protected void onTick() {
        spin += 0.22f;
    }

    /**
     * Eases from 0 during the first OPEN units, holds 1, then smoothsteps down over the last CLOSE
     * units; e.g. lifetime 40 and t 37 give left 3, so smoothstep(0.5).
     */
    private float openness(float t) {
        if (t < OPEN) return Easing.outBack(t / OPEN);
        float left = lifetime - t;
        return left < CLOSE ? Easing.smoothstep(left / CLOSE) : 1f;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float t = time(ctx.tickDelta);
        if (t < 0) return;
        class_243 c = center.get();
        class_243 n = normal.get();
        if (c == null || n == null) return;
        float open = openness(t);
        float r = radius * open;
        // Below this scaled radius the layers would be too small to matter.
        if (r <= 0.01f) return;
        // Adds the part of the next tick's 0.22 step so rotation stays smooth between ticks.
        float roll = spin + 0.22f * ctx.tickDelta;
        Vector3f p = ctx.rel(c);
        Vector3f axis = new Vector3f((float) n.field_1352, (float) n.field_1351, (float) n.field_1350);
        // Flash falls linearly from 1 at t 0 to 0.5 at t 2 and is 0 from t 4 on.
        float flash = t < OPEN + 1 ? 1f - t / (OPEN + 1) : 0f;

        class_4587.class_4665 e = ctx.matrices.method_23760();
        // outer haze and white core
        class_4588 glow = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        FxDraw.planeQuad(glow, e, p.x, p.y, p.z, axis, r * 1.25f, 0f, color, 0.55f + 0.45f * flash);
        FxDraw.planeQuad(glow, e, p.x, p.y, p.z, axis, r * 0.7f, 0f, 0xFFFFFF, 0.35f + 0.65f * flash);
        // rune discs, the inner one counter-rotating
        class_4588 rifts = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.PORTAL));
        FxDraw.planeQuad(rifts, e, p.x, p.y, p.z, axis, r, roll, accent, 0.95f);
        FxDraw.planeQuad(rifts, e, p.x, p.y, p.z, axis, r * 0.68f, -roll * 1.6f, color, 0.85f);
        FxDraw.planeQuad(rifts, e, p.x, p.y, p.z, axis, r * 1.18f, roll * 0.5f, 0xFFFFFF, 0.25f + 0.4f * flash);
        // outer white ring and inner coloured ring
        class_4588 lines = ctx.buffer(ModRenderLayers.additiveColor());
        FxDraw.ring(lines, e.method_23761(), p.x, p.y, p.z, axis, r * 0.9f, r * 0.97f, r * 1.02f, 48, 0xFFFFFF, 0.9f);
        FxDraw.ring(lines, e.method_23761(), p.x, p.y, p.z, axis, 0f, r * 0.25f, r * 0.85f, 32, color, 0.35f + 0.5f * flash);
    }
}
