package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;

import org.joml.Vector3f;

/**
 * Expanding energy sphere with a fresnel rim: grows with an outExpo curve, fades out over its
 * lifetime, and eases its color from start to end via {@link ColorUtil#lerpRgb(float, int, int)}
 * (coarser tessellation when the camera is far away).
 */
public class EnergySphereVfx extends TimedVfx {
    private final class_243 center;
    private final float maxRadius;
    private final int startColor;
    private final int endColor;
    private final float rimAlpha;
    private final float coreAlpha;
    /**
     * By default the sphere reaches full radius at 35% of its lifetime and holds there afterwards,
     * because of the clamp below.
     */
    private float growFraction = 0.35f;

    public EnergySphereVfx(class_243 center, int lifetime, float maxRadius, int startColor, int endColor, float rimAlpha, float coreAlpha) {
        super(lifetime);
        this.center = center;
        this.maxRadius = maxRadius;
        this.startColor = startColor;
        this.endColor = endColor;
        this.rimAlpha = rimAlpha;
        this.coreAlpha = coreAlpha;
    }

    /** Fraction of the lifetime spent growing to full radius. */
    public EnergySphereVfx grow(float fraction) {
        this.growFraction = fraction;
        return this;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float t = progress(ctx.tickDelta);
        if (t < 0) {
            return;
        }

        float radius = maxRadius * Easing.outExpo(Easing.clamp01(t / growFraction));
        // Fades as (1 - t)^1.4. At t = 0.5 that is about 0.38.
        float fade = (float) Math.pow(1f - t, 1.4f);
        // outQuad front-loads the color shift, so most of the change from start to end color
        // happens early.
        int color = ColorUtil.lerpRgb(Easing.outQuad(t), startColor, endColor);
        Vector3f p = ctx.rel(center);
        double dist = ctx.distanceTo(center);
        // Beyond 200 units the tessellation drops from 20x30 to 12x18.
        int lat = dist > 200 ? 12 : 20;
        int lon = dist > 200 ? 18 : 30;
        FxDraw.fresnelSphere(ctx.buffer(ModRenderLayers.additiveColor()), ctx.matrices.method_23760().method_23761(),
                p.x, p.y, p.z, radius, lat, lon, color, rimAlpha * fade, coreAlpha * fade, 2.2f);
    }
}
