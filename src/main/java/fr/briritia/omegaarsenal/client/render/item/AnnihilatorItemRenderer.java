/*
 * Renders the Annihilator item in every display context. It looks up the holder's client weapon
 * state only for in-hand contexts, poses the shared model through the animator, and applies a
 * per-context display transform plus an optional first-person aim offset. It then draws the
 * textured hull and several full-bright glow passes, narrowing part visibility with isolate and
 * restoring it with showAll. After that, the muzzle effects walk the part chain to place additive
 * stars and lightning ribbons. Colors and intensities come from charge, glow, heat and animation
 * phase, and a null state falls back to an idle look.
 */
package fr.briritia.omegaarsenal.client.render.item;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.animation.WeaponAnimationSet;
import fr.briritia.omegaarsenal.client.animation.WeaponAnimator;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders the Annihilator as a 3D weapon model: parts are posed by
 * {@link WeaponAnimator} from the holder's {@link PlayerWeaponState}
 * (charge, fire, cooldown), then drawn as a hull pass and emissive glow passes.
 */
public final class AnnihilatorItemRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {

    /**
     * Key used both for WeaponModelLoader lookups and as the asset namespace path for the model.
     */
    public static final class_2960 MODEL = OmegaArsenal.id("annihilator");
    private static final class_2960 TEXTURE = OmegaArsenal.id("textures/item/annihilator.png");
    private static final class_2960 GLOW_TEXTURE = OmegaArsenal.id("textures/item/annihilator_glow.png");

    /**
     * Part names drawn in their own glow passes; every other part of the model is treated as a
     * glow channel.
     */
    private static final List<String> CORE = List.of("core");
    /**
     * Order matters: cell index i lights at charge threshold (i + 1) / 5, so cell_1 fills first.
     */
    private static final List<String> CELLS = List.of("cell_1", "cell_2", "cell_3", "cell_4", "cell_5");

    /** First-person placement values. */
    public static final float FP_X = 0.0f;
    public static final float FP_Y = 0.05f;
    public static final float FP_Z = 0.0f;
    /**
     * Negated together with FP_X for the left-hand context so both hands mirror each other.
     */
    public static final float FP_YAW = 4.0f;
    public static final float FP_SCALE = 0.5f;

    /** Muzzle anchor (model units). */
    public static final float MUZZLE_Y = -0.5f;
    public static final float MUZZLE_Z = -19.0f;

    /**
     * Contexts without an explicit entry use the fallback transform at scale 0.5.
     */
    private static final WeaponDisplay DISPLAY = new WeaponDisplay()
            .set(class_811.field_4322, new WeaponDisplay.Transform(FP_X, FP_Y, FP_Z, 0.0f, FP_YAW, 0.0f, FP_SCALE))
            // Left hand mirrors the right-hand transform.
            .set(class_811.field_4321, new WeaponDisplay.Transform(-FP_X, FP_Y, FP_Z, 0.0f, -FP_YAW, 0.0f, FP_SCALE))
            .set(class_811.field_4320, new WeaponDisplay.Transform(0.0f, 0.02f, 0.04f, 0.0f, 0.0f, 0.0f, 0.75f))
            .set(class_811.field_4323, new WeaponDisplay.Transform(0.0f, 0.02f, 0.04f, 0.0f, 0.0f, 0.0f, 0.75f))
            .set(class_811.field_4317, new WeaponDisplay.Transform(0.0f, 0.0f, 0.0f, 25.0f, -135.0f, 0.0f, 0.5f))
            .set(class_811.field_4318, new WeaponDisplay.Transform(0.0f, 0.05f, 0.0f, 0.0f, 0.0f, 0.0f, 0.4f))
            .set(class_811.field_4319, new WeaponDisplay.Transform(0.0f, 0.0f, 0.0f, 0.0f, 90.0f, 0.0f, 0.55f))
            .fallback(new WeaponDisplay.Transform(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f));

    /**
     * Used only by the prong arcs, to skip edges at random and jitter their interior points.
     */
    private final class_5819 random = class_5819.method_43047();

    /**
     * Debug override: when non-null, replaces the display transform used for
     * {@link #debugMode}.
     */
    public static WeaponDisplay.Transform debugOverride = null;
    /**
     * Static and mutable; the override takes effect only while this equals the mode being
     * rendered.
     */
    public static class_811 debugMode = null;

    @Override
    public void render(class_1799 stack, class_811 mode, class_4587 matrices,
                       class_4597 consumers, int light, int overlay) {
        class_310 client = class_310.method_1551();
        float tickDelta = client.method_60646().method_60637(false);
        class_1309 holder = HeldItemContext.get();
        // In-hand covers first-person contexts plus the two third-person hand contexts; GUI,
        // ground and frame renders get a null state and the idle look.
        boolean inHand = mode.method_29998() || mode == class_811.field_4323
                || mode == class_811.field_4320;
        PlayerWeaponState state = inHand && holder != null ? ClientWeaponStates.get(holder) : null;

        WeaponModel model = WeaponModelLoader.get(MODEL);
        // The state may be null here and is passed to the animator as is.
        WeaponAnimator.pose(model, WeaponAnimationSet.ANNIHILATOR, state, tickDelta);

        // Paired with the pop at the end of render, so no transform leaks to the caller.
        matrices.method_22903();
        // Moves the origin to the centre of the item's unit cube so display rotations and scales
        // pivot there.
        matrices.method_46416(0.5f, 0.5f, 0.5f);

        // ── Static display transform ──────────────────────────────────────
        WeaponDisplay.Transform display = DISPLAY.get(mode);
        // The debug override only applies to the context selected by debugMode.
        if (debugOverride != null && debugMode == mode) display = debugOverride;

        display.apply(matrices);

        // Needs a state because the aim offset is driven by charge; the boolean mirrors the motion
        // for the left hand.
        if (mode.method_29998() && state != null) {
            applyFirstPersonMotion(matrices, state, tickDelta, mode == class_811.field_4321);
        }

        // ── Model space → render space: flip X and Y ──────────────────────
        matrices.method_22905(-1.0f, -1.0f, 1.0f);

        // ── Frame ──────────────────────────────────────────────────────────
        class_4588 hull = consumers.getBuffer(class_1921.method_23578(TEXTURE));
        // The hull is drawn with scene light and an opaque white tint before any isolate call in
        // this method.
        model.method_32008().method_22699(matrices, hull, light, overlay, 0xFFFFFFFF);

        // Without a state, charge and heat are 0 and glow is 0.20, giving a dim resting glow.
        float charge = state != null ? state.charge(tickDelta) : 0.0f;
        float glow = state != null ? state.glow(tickDelta) : 0.20f;
        float heat = state != null ? state.heat(tickDelta) : 0.0f;
        float time = ClientTime.seconds(tickDelta);

        int energy = energyColor(state, charge, heat, time);
        // Packed light at maximum block and sky level, so the glow passes ignore world lighting.
        int full = 0xF000F0;

        // ── Glow: channels ────────────────────────────────────────────────
        class_4588 glowVc = consumers.getBuffer(class_1921.method_23026(GLOW_TEXTURE));
        // Copies the key set, so removing core and cell names never alters the model's own part
        // map.
        List<String> channels = new ArrayList<>(model.parts().keySet());
        channels.removeAll(CORE);
        channels.removeAll(CELLS);
        model.isolate(channels);
        // Channel brightness is 0.25 + 0.75 * glow; for example, glow 0.2 gives 0.40.
        model.method_32008().method_22699(matrices, glowVc, full, overlay, scaled(energy, 0.25f + 0.75f * glow));

        // ── Glow: core ─────────────────────────────────────────────────────
        model.isolate(CORE);
        // Example: glow 0.5 gives 0.35 + 0.45 = 0.80, and the FIRE phase adds 0.5, clamped to 1.0.
        float coreIntensity = Math.min(1.0f, 0.35f + glow * 0.9f
                + (state != null && state.anim == PlayerWeaponState.Anim.FIRE ? 0.5f : 0.0f));
        model.method_32008().method_22699(matrices, glowVc, full, overlay, scaled(
                state != null && state.charging ? ColorUtil.chargeColor(charge) : energy, coreIntensity));

        // ── Glow: cells 1→5 ───────────────────────────────────────────────
        for (int i = 0; i < CELLS.size(); i++) {
            model.isolate(List.of(CELLS.get(i)));
            // Example at charge 0.5: cell i=1 (threshold 0.4) is lit, while cell i=2 (threshold
            // 0.6) gets cellFill clamp01((0.5 - 0.4) * 5) = 0.5 and intensity 0.55.
            float threshold = (i + 1) / 5.0f;
            // The 0.001 tolerance lets a float charge that lands just under a threshold still
            // light that cell.
            boolean lit = state != null && state.charging && charge >= threshold - 0.001f;
            float cellFill = state != null && state.charging ? Easing.clamp01((charge - i / 5.0f) * 5.0f) : 0.0f;
            int color = lit ? ColorUtil.chargeColor(threshold)
                    : ColorUtil.lerpRgb(cellFill, 0x1A2A3A, ColorUtil.chargeColor(threshold));
            // At full charge, lit cells flicker between 0.4 and 1.0 via sin(time * 25).
            float intensity = lit
                    ? (charge >= 1.0f ? 0.7f + 0.3f * (float) Math.sin(time * 25.0f) : 1.0f)
                    : 0.25f + 0.6f * cellFill;
            if (state != null && state.anim == PlayerWeaponState.Anim.COOLDOWN) {
                // cooldown overrides the whole battery: orange bars falling with the heat
                color = 0xFF5A1F;
                // Cell i stays bright while heat exceeds its midpoint; for example, heat 0.5
                // lights i=0 and i=1 (midpoints 0.1 and 0.3) but not i=2 (0.5).
                intensity = heat > (i + 0.5f) / 5.0f ? 0.8f : 0.15f;
            }
            model.method_32008().method_22699(matrices, glowVc, full, overlay, scaled(color, intensity));
        }

        // Restores every part so the muzzle transforms and the next render see the whole model.
        model.showAll();
        if (state != null) {
            renderMuzzleEffects(model, state, matrices, consumers, charge, time, tickDelta);
        } else if (mode == class_811.field_4317) {
            // inventory icon: an idle muzzle orb instead of a bare model
            renderMuzzleOrb(model, matrices, consumers, 0.18f, AnnihilatorColors.IDLE, 0.8f);
        }

        matrices.method_22909();
    }

    // ── Colors ────────────────────────────────────────────────────────────

    private static int energyColor(PlayerWeaponState state, float charge, float heat, float time) {
        // With no state the weapon keeps the idle color; charge phases follow the charge gradient,
        // and recoil and cooldown blend by heat from dark teal to orange.
        if (state == null) return AnnihilatorColors.IDLE;
        return switch (state.anim) {
            case CHARGE_START, CHARGING, FULL -> ColorUtil.chargeColor(charge);
            case FIRE -> 0xFFFFFF;
            case RECOIL, COOLDOWN -> ColorUtil.lerpRgb(heat, 0x163A48, 0xFF6A2A);
            default -> AnnihilatorColors.IDLE;
        };
    }

    /**
     * Scales each channel by the clamped intensity and forces alpha to 0xFF, so glows dim by
     * brightness, not transparency; 0x3DE8FF at 0.5 gives 0xFF1F7480.
     */
    private static int scaled(int rgb, float intensity) {
        intensity = Easing.clamp01(intensity);
        int r = Math.round((rgb >> 16 & 0xFF) * intensity);
        int g = Math.round((rgb >> 8 & 0xFF) * intensity);
        int b = Math.round((rgb & 0xFF) * intensity);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    // ── First-person motion ───────────────────────────────────────────────

    /** Subtle aim-in: the weapon slides toward the crosshair while charging. */
    private void applyFirstPersonMotion(class_4587 matrices, PlayerWeaponState state, float tickDelta, boolean left) {
        float charge = state.charge(tickDelta);
        // Smoothstep eases the slide in and out; at full charge the shift is (-0.08, 0.04, 0.06)
        // with a 2.5 degree turn, and X and the angle flip for the left hand.
        float aim = Easing.smoothstep(charge);
        float side = left ? -1.0f : 1.0f;
        matrices.method_46416(-0.08f * aim * side, 0.04f * aim, 0.06f * aim);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(2.5f * aim * side));
    }

    // ── Muzzle effects ────────────────────────────────────────────────────

    private void renderMuzzleEffects(WeaponModel model, PlayerWeaponState state, class_4587 matrices,
                                     class_4597 consumers, float charge, float time, float tickDelta) {
        // Seconds since the last shot, at 20 ticks per second, interpolated by tickDelta.
        float sinceFire = (ClientTime.ticks() - state.fireTick + tickDelta) / 20.0f;
        if (state.charging) {
            int color = ColorUtil.chargeColor(charge);
            // The pulse swings size by ±18%; base size grows with charge squared, so charge 0.5
            // gives 0.08 + 0.1375 = 0.2175.
            float pulse = 1.0f + 0.18f * (float) Math.sin(time * 10.0f + 30.0f * state.chargeTime(tickDelta));
            float size = (0.08f + 0.55f * charge * charge) * pulse;
            renderMuzzleOrb(model, matrices, consumers, size, color, 0.6f + 0.4f * charge);
            if (charge > 0.55f) renderProngArcs(model, matrices, consumers, charge, color);
            // Returning here suppresses the fire flash and idle orb while charging.
            return;
        }
        if (sinceFire < 0.25f) {
            // The flash lasts 0.25 s: size falls from 1.6 to 0.8 as alpha fades from 1 to 0.
            float t = sinceFire / 0.25f;
            renderMuzzleOrb(model, matrices, consumers, 1.6f * (1.0f - t * 0.5f), 0xFFFFFF, 1.0f - t);
            return;
        }
        // Other phases, such as recoil or cooldown after the flash, draw no muzzle orb.
        if (state.anim == PlayerWeaponState.Anim.IDLE || state.anim == PlayerWeaponState.Anim.CANCEL) {
            renderMuzzleOrb(model, matrices, consumers, 0.12f + 0.02f * (float) Math.sin(time * 3.0f),
                    AnnihilatorColors.IDLE, 0.55f);
        }
    }

    /** Move the matrix stack to the muzzle mouth (root → barrel → muzzle). */
    private static void toMuzzle(WeaponModel model, class_4587 matrices) {
        // Each part transform is relative to its parent, so they must be applied in hierarchy
        // order.
        model.method_32008().method_22703(matrices);
        model.part("barrel").method_22703(matrices);
        model.part("muzzle").method_22703(matrices);
        // Steps a further 0.0875 along negative Z from the muzzle part's pivot.
        matrices.method_46416(0.0f, 0.0f, -0.0875f);
    }

    private void renderMuzzleOrb(WeaponModel model, class_4587 matrices, class_4597 consumers,
                                 float size, int color, float alpha) {
        // Isolates the muzzle transform so callers keep their matrix state.
        matrices.method_22903();
        toMuzzle(model, matrices);
        class_4588 vc = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        FxDraw.star(vc, matrices.method_23760(), 0.0f, 0.0f, 0.0f, size, color, alpha);
        // A white star at 45% size over the colored one forms a hot centre.
        FxDraw.star(vc, matrices.method_23760(), 0.0f, 0.0f, 0.0f, size * 0.45f, 0xFFFFFF, alpha);
        matrices.method_22909();
    }

    /**
     * Electrified triangle between the 3 prong tips — positions accumulated
     * through each part chain, then drawn with an identity pose in the
     * additive pass.
     */
    private void renderProngArcs(WeaponModel model, class_4587 matrices, class_4597 consumers,
                                 float charge, int color) {
        Vector3f[] tips = new Vector3f[3];
        for (int i = 0; i < 3; i++) {
            matrices.method_22903();
            model.method_32008().method_22703(matrices);
            model.part("barrel").method_22703(matrices);
            model.part("prong_mount_" + (i + 1)).method_22703(matrices);
            model.part("prong_" + (i + 1)).method_22703(matrices);
            // The tip sits 0.5 units along negative Z of each prong; transforming it by the full
            // matrix bakes in the display and part transforms.
            Vector3f tip = new Vector3f(0.0f, 0.0f, -0.5f);
            matrices.method_23760().method_23761().transformPosition(tip);
            tips[i] = tip;
            matrices.method_22909();
        }
        // Tips are already in render space, so the ribbons are drawn with an identity matrix.
        Matrix4f identity = new Matrix4f();
        class_4588 vc = consumers.getBuffer(ModRenderLayers.additiveColor());
        // Ramps from 0 at charge 0.55 to 1 at full charge.
        float intensity = Easing.clamp01((charge - 0.55f) / 0.45f);
        for (int i = 0; i < 3; i++) {
            // Each edge is drawn with probability 0.35 + 0.6 * intensity, from 35% up to 95%,
            // which makes the arcs flicker.
            if (random.method_43057() > 0.35f + 0.6f * intensity) continue;
            Vector3f a = tips[i];
            // The modulo wraps the last tip back to the first, closing the triangle.
            Vector3f b = tips[(i + 1) % 3];
            Vector3f prev = new Vector3f(a);
            int segments = 5;
            for (int s = 1; s <= segments; s++) {
                Vector3f p = new Vector3f(a).lerp(b, (float) s / segments);
                // Endpoints are left unjittered so each arc meets the prong tips exactly; interior
                // points move up to ±j/2 per axis.
                if (s < segments) {
                    float j = 0.05f * intensity;
                    p.add((random.method_43057() - 0.5f) * j, (random.method_43057() - 0.5f) * j,
                            (random.method_43057() - 0.5f) * j);
                }
                // A thin white core followed by a wider, fainter halo in the charge color.
                crossRibbon(vc, identity, prev, p, 0.012f + 0.010f * intensity, 0xFFFFFF, 0.9f);
                crossRibbon(vc, identity, prev, p, 0.05f, color, 0.35f);
                prev = p;
            }
        }
    }

    /** Two-plane ribbon around segment a→b (additive). */
    private static void crossRibbon(class_4588 vc, Matrix4f m, Vector3f a, Vector3f b,
                                    float width, int rgb, float alpha) {
        Vector3f d = new Vector3f(b).sub(a);
        // Skips near-zero segments, whose direction could not be normalized.
        if (d.lengthSquared() < 1.0e-10f) return;

        Vector3f s1 = new Vector3f(d).cross(0, 1, 0);
        // A direction parallel to Y makes the Y cross product vanish, so the X axis is used
        // instead.
        if (s1.lengthSquared() < 1.0e-8f) s1 = new Vector3f(d).cross(1, 0, 0);
        s1.normalize().mul(width * 0.5f);
        // s2 is perpendicular to both the segment and s1, giving two crossed planes that stay
        // visible from most angles.
        Vector3f s2 = new Vector3f(d).cross(s1).normalize().mul(width * 0.5f);

        for (Vector3f s : new Vector3f[] {s1, s2}) {
            // Each side vector yields one four-vertex strip from a to b.
            FxDraw.colorVertex(vc, m, a.x - s.x, a.y - s.y, a.z - s.z, rgb, alpha);
            FxDraw.colorVertex(vc, m, a.x + s.x, a.y + s.y, a.z + s.z, rgb, alpha);
            FxDraw.colorVertex(vc, m, b.x + s.x, b.y + s.y, b.z + s.z, rgb, alpha);
            FxDraw.colorVertex(vc, m, b.x - s.x, b.y - s.y, b.z - s.z, rgb, alpha);
        }
    }

    /** Colors local to the Annihilator renderer. */
    static final class AnnihilatorColors {
        /**
         * Used with no state, in the IDLE and CANCEL muzzle orb, and for the inventory icon.
         */
        static final int IDLE = 0x3DE8FF;

        private AnnihilatorColors() {
        }
    }
}
