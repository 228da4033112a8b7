/*
 * Draws an expanding ring in the plane set by normal. The radius grows from 0 to maxRadius at
 * speed per tick, optionally eased, then the ring holds and fades over six extra ticks while its
 * colour moves from startColor to endColor.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;

import org.joml.Vector3f;

/** Onde de choc : anneau qui s'étend et s'estompe. */
public class ShockRingVfx extends TimedVfx {

    private final class_243 center;
    private final Vector3f normal;
    private final float speed;
    private final float maxRadius;
    private final float width;
    private final int startColor;
    private final int endColor;
    private final float alpha;
    private float easePower = 1f;

    public ShockRingVfx(class_243 center, Vector3f normal, float speed, float maxRadius, float width,
                        int startColor, int endColor, float alpha) {
        // Ticks needed to reach maxRadius, plus 6 for the fade: maxRadius 10 at speed 0.5 gives 20
        // + 6 = 26. The 0.01 floor avoids dividing by a zero speed.
        super(Math.max(2, (int) Math.ceil(maxRadius / Math.max(0.01f, speed))) + 6);
        this.center = center;
        this.normal = normal;
        this.speed = speed;
        this.maxRadius = maxRadius;
        this.width = width;
        this.startColor = startColor;
        this.endColor = endColor;
        this.alpha = alpha;
    }

    public ShockRingVfx ease(float power) {
        this.easePower = power;
        return this;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float time = time(ctx.tickDelta);
        if (time < 0) return;
        float linear = Easing.clamp01(time * speed / maxRadius);
        // Ease-out when power is not 1: power 2 at linear 0.5 gives 1 - 0.25 = 0.75 of the radius.
        float grow = easePower == 1f ? linear : 1f - (float) Math.pow(1f - linear, easePower);
        float radius = maxRadius * grow;
        // The fade starts once the ring is full and reaches 0 six ticks after maxRadius / speed.
        float fadeOut = linear < 1f ? 1f : Easing.clamp01(1f - (time - maxRadius / speed) / 6f);
        float ringAlpha = alpha * fadeOut * (0.55f + 0.45f * (1f - linear));
        int color = ColorUtil.lerpRgb(linear, startColor, endColor);
        float thickness = width * (0.6f + 0.8f * linear);

        Vector3f pos = ctx.rel(center);
        // The segment count grows with the radius: 32 at radius 0, 62 at radius 20, capped at 160.
        int segments = Math.min(160, 32 + (int) (radius * 1.5f));
        FxDraw.ring(ctx.buffer(ModRenderLayers.additiveColor()), ctx.matrices.method_23760().method_23761(),
                pos.x, pos.y, pos.z, normal,
                Math.max(0f, radius - thickness), radius, radius + thickness * 0.45f,
                segments, color, ringAlpha);
        // Anneau intérieur diffus
        FxDraw.ring(ctx.buffer(ModRenderLayers.additiveColor()), ctx.matrices.method_23760().method_23761(),
                pos.x, pos.y, pos.z, normal,
                Math.max(0f, radius - thickness * 4f), Math.max(0f, radius - thickness), radius,
                segments, color, ringAlpha * 0.25f);
    }
}
