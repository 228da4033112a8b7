package fr.briritia.omegaarsenal.client.render.item;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.animation.WeaponAnimationSet;
import fr.briritia.omegaarsenal.client.animation.WeaponAnimator;
import fr.briritia.omegaarsenal.client.cosmos.PlanetRenderer;
import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;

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
import net.minecraft.class_811;

import org.joml.Vector3f;

/**
 * Renders the Cosmos as an orrery: a glowing sun at the core with planets orbiting it. While
 * charging the planets appear one by one and, once armed, snap into alignment; otherwise a
 * single orb for the next planet to be fired circles the sun. Textures: {@code cosmos.png}
 * (base model) and {@code cosmos_glow.png} (full-bright glow layers).
 */
public final class CosmosItemRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {

    public static final class_2960 MODEL = OmegaArsenal.id("cosmos");
    private static final class_2960 TEXTURE = OmegaArsenal.id("textures/item/cosmos.png");
    private static final class_2960 GLOW_TEXTURE = OmegaArsenal.id("textures/item/cosmos_glow.png");

    /**
     * One model pixel in block units, so lengths written as "n * PX" read as model pixels.
     */
    private static final float PX = 1f / 16f;

    // --- First-person pose and muzzle anchor. ---------------------------------------------------
    public static final float FP_X = -0.04f, FP_Y = 0.18f, FP_Z = 0.14f;
    public static final float FP_YAW = 3f;
    public static final float FP_SCALE = 0.31f;
    /** Muzzle offset, in model pixels. */
    public static final float MUZZLE_Y = 0f, MUZZLE_Z = -36f;
    public static final FxAnchors.MuzzleProfile PROFILE = new FxAnchors.MuzzleProfile(
            FP_X, FP_Y, FP_Z, FP_YAW, FP_SCALE, MUZZLE_Y, MUZZLE_Z);

    /** Per-context placement: first-person hands, third-person hands, GUI, ground and fixed. */
    private static final WeaponDisplay DISPLAY = new WeaponDisplay()
            .set(class_811.field_4322,
                    new WeaponDisplay.Transform(FP_X, FP_Y, FP_Z, 0f, FP_YAW, 0f, FP_SCALE))
            .set(class_811.field_4321,
                    new WeaponDisplay.Transform(-FP_X, FP_Y, FP_Z, 0f, -FP_YAW, 0f, FP_SCALE))
            .set(class_811.field_4320,
                    new WeaponDisplay.Transform(0f, 0.08f, -0.12f, 0f, 0f, 0f, 0.52f))
            .set(class_811.field_4323,
                    new WeaponDisplay.Transform(0f, 0.08f, -0.12f, 0f, 0f, 0f, 0.52f))
            .set(class_811.field_4317,
                    new WeaponDisplay.Transform(0f, 0f, 0f, 25f, -135f, 0f, 0.27f))
            .set(class_811.field_4318,
                    new WeaponDisplay.Transform(0f, 0.05f, 0f, 0f, 0f, 0f, 0.26f))
            .set(class_811.field_4319,
                    new WeaponDisplay.Transform(0f, 0f, 0f, 0f, 90f, 0f, 0.30f))
            .fallback(new WeaponDisplay.Transform(0f, 0f, 0f, 0f, 0f, 0f, 0.28f));

    /** Debug override of the display transform, applied only for {@link #debugMode}. */
    public static WeaponDisplay.Transform debugOverride;
    public static class_811 debugMode;

    /** Parts grouped for the glow passes, computed lazily from the loaded model. */
    private List<String> starParts;    // star rings and the front part
    private List<String> hoopParts;    // hoops
    private List<String> emitterParts; // emitter rings
    private List<String> lineParts;    // everything else

    @Override
    public void render(class_1799 stack, class_811 mode, class_4587 matrices,
                       class_4597 consumers, int light, int overlay) {
        class_310 client = class_310.method_1551();
        float partialTick = client.method_60646().method_60637(false);

        class_1309 holder = HeldItemContext.get();
        // Only first-person and the two third-person hand modes look up weapon state. GUI, ground
        // and fixed renders get null and use the idle defaults below.
        boolean inHand = mode.method_29998() || mode == class_811.field_4323
                || mode == class_811.field_4320;
        PlayerWeaponState state = inHand && holder != null ? ClientWeaponStates.get(holder) : null;

        WeaponModel model = WeaponModelLoader.get(MODEL);
        WeaponAnimator.pose(model, WeaponAnimationSet.COSMOS, state, partialTick);
        // Must run before the isolate calls below, which rely on the four lists being filled.
        splitParts(model);

        matrices.method_22903();
        // Centres the model in the item's unit cube before the per-mode transform is applied.
        matrices.method_46416(0.5f, 0.5f, 0.5f);
        var t = debugOverride != null && debugMode == mode ? debugOverride : DISPLAY.get(mode);
        t.apply(matrices);
        matrices.method_22905(-1f, -1f, 1f);

        model.method_32008().method_22699(matrices,
                consumers.getBuffer(class_1921.method_23578(TEXTURE)), light, overlay, -1);

        // State for the light layers.
        float charge = state != null ? state.charge(partialTick) : 0f;
        // With no holder state, the glow layers still show at a dim 0.3.
        float glow = state != null ? state.glow(partialTick) : 0.3f;
        float heat = state != null ? state.heat(partialTick) : 0f;
        float time = ClientTime.seconds(partialTick);
        // This is only true when state is non-null, so the aligning branches below can dereference
        // state.
        boolean aligning = state != null && (state.charging || state.anim == PlayerWeaponState.Anim.TRIGGER
                || state.anim == PlayerWeaponState.Anim.ARMED);
        int next = CosmosItem.nextPlanet(stack);
        // Seconds since the last shot, at 20 ticks per second. With no state it is 10 s, so the
        // muzzle flash is gone and the orb is fully popped in.
        float sinceFire = state != null ? (ClientTime.ticks() - state.fireTick + partialTick) / 20f : 10f;

        // The orrery itself: sun, planets and their halos.
        renderOrrery(model, state, matrices, consumers, next, charge, aligning, time, sinceFire, partialTick);

        // Full-bright glow layers, each part group tinted separately.
        int full = 0xF000F0;
        class_4588 glowBuffer = consumers.getBuffer(class_1921.method_23026(GLOW_TEXTURE));
        // Each isolate limits the next draw to one part group. showAll at the end restores every
        // part so later renders see the whole model.
        model.isolate(lineParts);
        // Remaining lines: dim, brightening with glow.
        model.method_32008().method_22699(matrices, glowBuffer, full, overlay, scaled(0xFFE2A8, 0.35f + glow * 0.5f));
        // Hoops: pale gold, lighter while aligning.
        model.isolate(hoopParts);
        model.method_32008().method_22699(matrices, glowBuffer, full, overlay,
                scaled(aligning ? 0xFFF0C8 : 0xFFD27A, 0.4f + glow * 0.6f));
        // Star rings: shift towards violet with the charge while aligning.
        model.isolate(starParts);
        int starColor = aligning ? ColorUtil.lerpRgb(charge, 0x8FA8FF, 0xE070FF) : 0x8FA8FF;
        model.method_32008().method_22699(matrices, glowBuffer, full, overlay, scaled(starColor, 0.35f + 0.65f * Math.max(glow, charge)));
        // Emitter rings: tinted by heat and flashing white right after a shot.
        model.isolate(emitterParts);
        // The flash is 1 at the moment of firing and fades to 0 over 0.35 s. At 0.175 s it is 0.5.
        float flash = Easing.clamp01(1f - sinceFire / 0.35f);
        int emitterColor = ColorUtil.lerpRgb(flash, ColorUtil.lerpRgb(heat, 0xC8D4FF, 0xE070FF), 0xFFFFFF);
        model.method_32008().method_22699(matrices, glowBuffer, full, overlay,
                scaled(emitterColor, 0.4f + 0.3f * glow + 0.3f * flash));
        model.showAll();

        renderEmitterGlow(model, state, matrices, consumers, mode, next, charge, aligning, time, sinceFire, partialTick);

        matrices.method_22909();
    }

    /** Groups the model's parts into the four glow-pass buckets; redone if the part count changes. */
    private void splitParts(WeaponModel model) {
        // The cached groups stay in use while their combined size matches the model's part count.
        if (starParts != null && starParts.size() + hoopParts.size() + emitterParts.size()
                + lineParts.size() == model.parts().size()) return;
        starParts = new java.util.ArrayList<>();
        hoopParts = new java.util.ArrayList<>();
        emitterParts = new java.util.ArrayList<>();
        lineParts = new java.util.ArrayList<>();
        for (String name : model.parts().keySet()) {
            // Earlier tests take priority, so "front" is always a star part and a name is put in
            // only one group.
            if (name.startsWith("star_ring_") || name.equals("front")) starParts.add(name);
            else if (name.startsWith("hoop_")) hoopParts.add(name);
            else if (name.startsWith("emitter_ring")) emitterParts.add(name);
            else lineParts.add(name);
        }
    }

    /**
     * The orrery around the sun. While aligning, the planets fade in one by one with the charge
     * and, once armed, rotate into a common angle. Otherwise a single orb for the next planet
     * circles the sun, popping back in shortly after a shot. Every orb is lit from the sun.
     */
    private void renderOrrery(WeaponModel model, PlayerWeaponState state, class_4587 matrices,
                              class_4597 consumers, int next, float charge, boolean aligning,
                              float time, float sinceFire, float partialTick) {
        matrices.method_22903();
        // Walks the same root, body, chamber, orrery chain the model draws with, so the orrery
        // follows the animated pose.
        model.method_32008().method_22703(matrices);
        model.part("body").method_22703(matrices);
        model.part("chamber").method_22703(matrices);
        model.part("orrery").method_22703(matrices);
        // Mirrors X and Y once more, in the orrery's frame, on top of the mirror applied in
        // render.
        matrices.method_22905(-1f, -1f, 1f);
        class_4587.class_4665 entry = matrices.method_23760();

        class_4588 body = consumers.getBuffer(ModRenderLayers.planetItem());
        org.joml.Vector3f up = new org.joml.Vector3f(0, 1, 0);
        // Sun at the orrery origin, fully self-lit.
        float sunRadius = 1.25f * PX;
        PlanetRenderer.sphere(body, entry, 0, 0, 0, sunRadius, PlanetRenderer.SUN, time * 0.4f, 7f, up,
                1f, 0xFFFFFF, 10, 20);

        java.util.List<float[]> halos = new java.util.ArrayList<>();
        boolean armed = state != null && (state.anim == PlayerWeaponState.Anim.ARMED
                || state.anim == PlayerWeaponState.Anim.TRIGGER);
        if (aligning) {
            // Once armed, every planet eases towards the same angle over 0.6 s.
            float align = armed ? Easing.smoothstep(Easing.clamp01(state.animSeconds(0f) / 0.6f)) : 0f;
            for (int i = 0; i < CosmosItem.PLANETS.length; i++) {
                // Planet i fades in as the charge goes from i/9 to (i+1)/9. Planet 0 is done at
                // about 0.11 and planet 7 at about 0.89.
                float appear = armed ? 1f : Easing.clamp01(charge * 9f - i);
                if (appear <= 0f) continue;
                // Orbits widen by 0.17 px per planet, from 1.75 px for planet 0 to about 2.94 px
                // for planet 7.
                float orbit = (1.75f + i * 0.17f) * PX;
                float spin = time * 1.6f + state.chargeTime(partialTick) * 5f;
                // Dividing by sqrt(1+i) makes outer planets slower, and the i * 0.9 offset spreads
                // their phases.
                float angle = spin / (float) Math.sqrt(1 + i) + i * 0.9f;
                // This is -pi/2, which puts every planet at x = 0, z = -orbit when fully aligned.
                float anchor = -1.5707964f;
                // IEEEremainder gives the signed shortest turn within [-pi, pi], so planets rotate
                // the short way. At align = 1 the angle equals the anchor exactly.
                angle += (float) Math.IEEEremainder(anchor - angle, 2 * Math.PI) * align;
                float x = (float) Math.cos(angle) * orbit;
                float z = (float) Math.sin(angle) * orbit;
                // outBack overshoots, so each planet briefly swells past its size as it appears.
                float r = (0.26f + planetScale(i) * 0.12f) * PX * Easing.outBack(appear);
                // Points from the orb towards the sun at the origin. The orbit is never zero, so
                // the vector can be normalized.
                org.joml.Vector3f light = new org.joml.Vector3f(-x, 0, -z).normalize();
                PlanetRenderer.sphere(body, entry, x, 0, z, r, PlanetRenderer.slot(i),
                        time * 2f + i, PlanetRenderer.tilt(i), light, 0.25f, 0xFFFFFF, 6, 12);
                // Layout is x, y, z, radius, planet index. The index is stored as a float and cast
                // back when the halos are drawn.
                halos.add(new float[]{x, 0, z, r, i});
            }
        } else {
            // The next planet on a bobbing orbit, popping in again shortly after a shot.
            float pop = Easing.outBack(Easing.clamp01((sinceFire - 0.1f) / 0.35f));
            // This is 2.35 model pixels.
            float orbit = 0.146875f;
            float angle = time * 1.4f;
            float x = (float) Math.cos(angle) * orbit;
            float z = (float) Math.sin(angle) * orbit;
            // The orb bobs by ±0.25 px, twice per revolution.
            float y = (float) Math.sin(angle * 2f) * 0.25f * PX;
            float r = (0.38f + planetScale(next) * 0.5f) * PX * pop;
            org.joml.Vector3f light = new org.joml.Vector3f(-x, -y, -z).normalize();
            PlanetRenderer.sphere(body, entry, x, y, z, r, PlanetRenderer.slot(next), time * 1.5f,
                    PlanetRenderer.tilt(next), light, 0.25f, 0xFFFFFF, 10, 20);
            halos.add(new float[]{x, y, z, r, next});
        }

        // Additive corona around the sun, growing with the charge, plus a halo around every orb drawn.
        class_4588 additive = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        // The corona pulses by ±8% and grows by up to 60% at full charge while aligning.
        float corona = 1f + 0.08f * (float) Math.sin(time * 3f) + (aligning ? 0.6f * charge : 0f);
        FxDraw.star(additive, entry, 0, 0, 0, sunRadius * 2.4f * corona, 0xFFB347, 0.55f);
        FxDraw.star(additive, entry, 0, 0, 0, sunRadius * 1.5f * corona, 0xFFF4D8, 0.45f);
        for (float[] h : halos) {
            FxDraw.star(additive, entry, h[0], h[1], h[2], h[3] * 2.2f,
                    PlanetRenderer.ATMOSPHERE[(int) h[4]], 0.4f);
        }
        matrices.method_22909();
    }

    private static float planetScale(int planet) {
        // floorMod maps any index, including negative ones, onto the eight sizes.
        return switch (Math.floorMod(planet, 8)) {
            case 0 -> 0.0f;
            case 1 -> 0.25f;
            case 2 -> 0.25f;
            case 3 -> 0.15f;
            case 4 -> 1.0f;
            case 5 -> 0.85f;
            case 6 -> 0.5f;
            default -> 0.5f;
        };
    }

    /**
     * Additive glow on the emitter: a pulsing violet-white point while aligning, a soft glow in
     * the next planet's atmosphere colour when idle or in the GUI, and a white flash right after
     * a shot.
     */
    private void renderEmitterGlow(WeaponModel model, PlayerWeaponState state, class_4587 matrices,
                                   class_4597 consumers, class_811 mode,
                                   int next, float charge, boolean aligning, float time, float sinceFire, float partialTick) {
        matrices.method_22903();
        model.method_32008().method_22703(matrices);
        model.part("body").method_22703(matrices);
        model.part("front").method_22703(matrices);
        model.part("barrel").method_22703(matrices);
        model.part("emitter").method_22703(matrices);
        // Same chain the model uses down to the emitter ring, so the glow sits on the animated
        // muzzle.
        model.part("emitter_ring").method_22703(matrices);
        // Small offset along Z from the emitter ring's origin.
        matrices.method_46416(0, 0, -0.075f);
        class_4588 additive = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        boolean fp = mode.method_29998();
        if (aligning) {
            // Pulses by ±15%, with its phase running faster as the charge time grows.
            float pulse = 1f + 0.15f * (float) Math.sin(time * 8f + 26f * state.chargeTime(partialTick));
            // Radius grows with the square of the charge, from 0.06 empty to 0.36 at full charge.
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0, (0.06f + charge * charge * 0.30f) * pulse, 0xE070FF, 0.5f + 0.5f * charge);
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0, (0.02f + charge * 0.12f) * pulse, 0xFFFFFF, 0.6f + 0.4f * charge);
        } else if (mode == class_811.field_4317 || state == null || state.anim == PlayerWeaponState.Anim.IDLE) {
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0, 0.08f + 0.01f * (float) Math.sin(time * 2.5f), PlanetRenderer.ATMOSPHERE[Math.floorMod(next, 8)], 0.4f);
        }
        // The white flash lasts 0.3 s, fading out and shrinking to half size. It is drawn smaller
        // in first person.
        if (sinceFire < 0.3f) {
            float t = sinceFire / 0.3f;
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0, (fp ? 0.7f : 1.2f) * (1f - 0.5f * t), 0xFFFFFF, 1f - t);
        }
        matrices.method_22909();
    }

    /** Scales a packed RGB by an intensity (alpha forced full) — the light-independent glow. */
    private static int scaled(int rgb, float intensity) {
        // Clamping keeps each channel within 0..255 so it cannot spill into its neighbour.
        intensity = Easing.clamp01(intensity);
        int r = Math.round(((rgb >> 16) & 0xFF) * intensity);
        int g = Math.round(((rgb >> 8) & 0xFF) * intensity);
        int b = Math.round((rgb & 0xFF) * intensity);
        // For example, 0xFFD27A at 0.5 gives 0xFF80693D.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
