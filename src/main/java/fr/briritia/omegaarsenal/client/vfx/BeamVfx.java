/*
 * Draws a beam between two fixed world points that widens and fades over a TimedVfx lifetime.
 * onTick advances a texture offset every tick, and render draws a narrow core plus a wide, faint
 * halo with the same texture coordinates.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;
import net.minecraft.class_4588;

import org.joml.Vector3f;

/** A timed beam with a scrolling texture between two world points. */
public class BeamVfx extends TimedVfx {
    private final class_243 from;
    private final class_243 to;
    private final float width;
    private final int color;
    private final float alpha;
    private final float alphaEnd;
    private float scroll;

    public BeamVfx(class_243 from, class_243 to, int lifetime, float width, int color, float alpha, float alphaEnd) {
        super(lifetime);
        this.from = from;
        this.to = to;
        this.width = width;
        this.color = color;
        this.alpha = alpha;
        this.alphaEnd = alphaEnd;
    }

    @Override
    protected void onTick() {
        // Shifts the texture start by 0.35 per tick, so the pattern slides along the beam.
        scroll += 0.35f;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float t = progress(ctx.tickDelta);
        if (t < 0) {
            return;
        }

        // Starts at 0.3 and reaches full strength near t=0.06, then decays as (1-t)^1.5, e.g. 0.35
        // at t=0.5.
        float fade = (float) Math.pow(1f - t, 1.5) * Easing.clamp01(t * 12f + 0.3f);
        // The beam ends 1.6 times wider than it starts.
        float w = width * (1f + t * 0.6f);
        Vector3f a = ctx.rel(from);
        Vector3f b = ctx.rel(to);
        float length = a.distance(b);
        float u0 = -scroll;
        // The texture repeats once per 8 units of length, so a 24-unit beam shows it 3 times.
        float u1 = u0 + length / 8f;
        class_4588 vc = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.BEAM));
        FxDraw.beam(vc, ctx.matrices.method_23760(), a, b, w, color, alpha * fade, alphaEnd * fade, u0, u1);
        // The halo is 3.5 times wider at a quarter of the core's alpha.
        FxDraw.beam(vc, ctx.matrices.method_23760(), a, b, w * 3.5f, color, alpha * fade * 0.25f, alphaEnd * fade * 0.25f, u0, u1);
    }
}
