/*
 * Draws one billboard sprite that grows from a start size to an end size and blends from a start
 * color to an end color over a TimedVfx lifetime. Position comes from a Supplier read on every
 * render, so a burst can follow a moving point, and a null position skips that frame. The chained
 * setters return this and change the fade curve, attack ramp, spin and extra alpha. onTick adds
 * the spin to the roll each tick, and render interpolates it with tickDelta.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.function.Supplier;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;

import org.joml.Vector3f;

/** Generic expanding, fading glow sprite with optional spin. */
public class GlowBurstVfx extends TimedVfx {
    private final Supplier<class_243> position;
    private final float startSize;
    private final float endSize;
    private final int startColor;
    private final int endColor;
    private final float peakAlpha;
    private final class_2960 texture;
    private final boolean overlay;
    private float fadePower = 1.6f;
    private float attack = 0.08f;
    private float rollSpeed;
    private float roll;
    private float visibility = 1f;

    public GlowBurstVfx(class_243 pos, int lifetime, float startSize, float endSize, int color, float alpha, class_2960 texture, boolean overlay) {
        // A single color is passed as both the start and the end color.
        this(() -> pos, lifetime, startSize, endSize, color, color, alpha, texture, overlay);
    }

    public GlowBurstVfx(class_243 pos, int lifetime, float startSize, float endSize,
                        int startColor, int endColor, float alpha, class_2960 texture, boolean overlay) {
        // The fixed position is wrapped in a supplier that always returns it.
        this(() -> pos, lifetime, startSize, endSize, startColor, endColor, alpha, texture, overlay);
    }

    public GlowBurstVfx(Supplier<class_243> position, int lifetime, float startSize, float endSize, int startColor, int endColor, float alpha, class_2960 texture, boolean overlay) {
        super(lifetime);
        this.position = position;
        this.startSize = startSize;
        this.endSize = endSize;
        this.startColor = startColor;
        this.endColor = endColor;
        this.peakAlpha = alpha;
        this.texture = texture;
        this.overlay = overlay;
    }

    /** Controls how quickly the burst fades out over its lifetime (default 1.6). */
    public GlowBurstVfx fade(float power) {
        this.fadePower = power;
        return this;
    }

    /** Fraction of the lifetime spent ramping up from nothing to peak brightness. */
    public GlowBurstVfx attack(float fraction) {
        this.attack = fraction;
        return this;
    }

    /** Radians of billboard roll added every tick. */
    public GlowBurstVfx spin(float radiansPerTick) {
        this.rollSpeed = radiansPerTick;
        return this;
    }

    /** Extra multiplier applied to the alpha. */
    public GlowBurstVfx visibility(float v) {
        this.visibility = v;
        return this;
    }

    @Override
    protected void onTick() {
        // Roll keeps growing without wrapping; it is only used as a rotation angle.
        this.roll += this.rollSpeed;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float t = progress(ctx.tickDelta);
        if (t < 0) {
            return;
        }

        class_243 pos = this.position.get();
        if (pos == null) {
            return;
        }

        // outExpo puts most of the size change near the start of the lifetime.
        float size = Easing.lerp(Easing.outExpo(t), this.startSize, this.endSize);
        // An attack of 0 or below skips the ramp and avoids dividing by zero. With attack 0.08,
        // t=0.04 gives half brightness.
        float in = this.attack > 0 ? Easing.clamp01(t / this.attack) : 1f;
        // With fadePower 1.6, t=0.5 leaves about 0.33 of the ramped alpha.
        float alpha = this.peakAlpha * this.visibility * in * (float) Math.pow(1f - t, this.fadePower);
        // Color blends linearly with progress, not with the eased size curve.
        int color = ColorUtil.lerpRgb(t, this.startColor, this.endColor);
        Vector3f p = ctx.rel(pos);
        // overlay chooses the additiveOverlay layer instead of plain additive for the same
        // texture.
        class_1921 layer = this.overlay ? ModRenderLayers.additiveOverlay(this.texture) : ModRenderLayers.additive(this.texture);
        // Adding rollSpeed times tickDelta smooths the spin between ticks.
        FxDraw.billboard(ctx.buffer(layer), ctx.matrices.method_23760(), ctx.cameraRotation,
                p.x, p.y, p.z, size, this.roll + this.rollSpeed * ctx.tickDelta, color, alpha);
    }
}
