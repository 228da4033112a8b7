/*
 * Draws a translucent smoke dome at a fixed centre over a TimedVfx lifetime. Its radius grows from
 * the start to the end radius on an outCubic curve, and its height stays radius times heightRatio.
 * Its alpha follows Easing.pulse, and the texture offset moves with progress.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;

import org.joml.Vector3f;

/** Expanding translucent dome that pulses in and out over its lifetime. */
public class DomeVfx extends TimedVfx {
    private final class_243 center;
    private final float startRadius;
    private final float endRadius;
    private final float heightRatio;
    private final int color;
    private final float alpha;

    public DomeVfx(class_243 center, int lifetime, float startRadius, float endRadius, float heightRatio, int color, float alpha) {
        super(lifetime);
        this.center = center;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.heightRatio = heightRatio;
        this.color = color;
        this.alpha = alpha;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float t = progress(ctx.tickDelta);
        if (t < 0) {
            return;
        }

        // outCubic makes most of the growth happen early in the lifetime.
        float radius = Easing.lerp(Easing.outCubic(t), startRadius, endRadius);
        // Easing.pulse is given 0.18 as its second argument, which sets the shape of the alpha
        // curve over progress.
        float a = alpha * Easing.pulse(t, 0.18f);
        Vector3f p = ctx.rel(center);
        FxDraw.dome(ctx.buffer(ModRenderLayers.translucent(ModRenderLayers.SMOKE)), ctx.matrices.method_23760(),
                p.x, p.y, p.z, radius, radius * heightRatio, 10, 36, color, a, t * 0.3f);
    }
}
